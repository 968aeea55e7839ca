/*
 * Id, title and subtitle are fixed at construction. expanded and showDivider are the only mutable
 * fields, changed through their setters. getId and getCategoryId both return the same id.
 */
package app.course.binder;

/**
 * A chapter row of a course outline: its title and subtitle, whether its videos are shown, and
 * whether a divider follows it.
 */
public class CategoryItem {
    private final long categoryId;
    private final String title;
    private final String subtitle;
    private boolean expanded;
    private boolean showDivider;

    public CategoryItem(long categoryId, String title, String subtitle, boolean expanded, boolean showDivider) {
        this.categoryId = categoryId;
        this.title = title;
        this.subtitle = subtitle;
        this.expanded = expanded;
        this.showDivider = showDivider;
    }

    public long getCategoryId() {
        return categoryId;
    }

    /**
     * Same value as getCategoryId.
     */
    public long getId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
