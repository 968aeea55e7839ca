/*
 * Maps a section code to a ReviewSection: codes 13 and 14, code 5 and code 4 each get a
 * TitledReviewSection with its own fixed title, code 2 gets a SimpleReviewSection, and any other
 * code gets a DefaultReviewSection.
 */
package review;

import org.jetbrains.annotations.Nullable;

public final class ReviewSectionFactory {

    @Nullable
    public final ReviewSection createSection(int sections, boolean withImage) {
        if (sections != 13 && sections != 14) {
            if (sections != 5) {
                if (sections == 2) {
                    return new SimpleReviewSection();
                } else if (sections == 4) {
                    return new TitledReviewSection("回顾错题");
                } else {
                    // withImage is read only in this fallback branch.
                    return new DefaultReviewSection(withImage);
                }
            } else {
                return new TitledReviewSection("回顾试卷");
            }
        } else {
            return new TitledReviewSection("回顾专项");
        }
    }
}
