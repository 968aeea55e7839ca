package views;

import java.util.List;

/**
 * What the subject tab presenter hands its results to.
 */
public interface SubjectTabView {

    /** The subject tabs; null when there are none or the request failed. */
    void showTabs(List tabs);

    void showRecommendResult(String text, boolean success);
}
