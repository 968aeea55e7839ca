/*
 * Describes one grid entrance as four values. They can be given at once through the four-argument
 * constructor or one by one through the setters; nothing is checked or derived.
 */
package cn.selnotia.app.android.model.entity.exercise;

import java.io.Serializable;

/**
 * One entrance of a function grid: its title, icon, an optional badge text and the URL it opens.
 */
public class CommonFunctionItem implements Serializable {

    private String title;
    /**
     * iconRes is an int, so the icon is referred to by a numeric id rather than held as an image.
     */
    private int iconRes;
    /**
     * badge is left null by the no-argument constructor, and the four-argument constructor stores
     * whatever is passed, including null.
     */
    private String badge;
    private String url;

    public CommonFunctionItem() {
    }

    public CommonFunctionItem(String title, int iconRes, String badge, String url) {
        this.title = title;
        this.iconRes = iconRes;
        this.badge = badge;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
