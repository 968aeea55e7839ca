// Stand-in for the maker's ad SDK bean (cn.callalin advert_sdk AdItemContent): what an ad item shows and does.
package cn.callalin.android.sdk.advert.bean;

import java.util.ArrayList;
import java.util.List;

public class AdItemContent {
    private String title;
    private String label;
    private String target;
    private List<AdItemImages> images = new ArrayList<>();
    private AdItemContentAction action;
    private AdItemContentParams params;
    private AdItemMedia media;
    private List<String> denyWord;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    /** "_self" opens inside the app, "_blank" outside. */
    public String getTarget() { return target; }
    public void setTarget(String target) { this.target = target; }
    public List<AdItemImages> getImages() { return images; }
    public void setImages(List<AdItemImages> images) { this.images = images; }
    public AdItemContentAction getAction() { return action; }
    public void setAction(AdItemContentAction action) { this.action = action; }
    public AdItemContentParams getParams() { return params; }
    public void setParams(AdItemContentParams params) { this.params = params; }
    public AdItemMedia getMedia() { return media; }
    public void setMedia(AdItemMedia media) { this.media = media; }
    /** Words that must not appear in a third-party ad shown for this item. */
    public List<String> getDenyWord() { return denyWord; }
    public void setDenyWord(List<String> denyWord) { this.denyWord = denyWord; }
}
