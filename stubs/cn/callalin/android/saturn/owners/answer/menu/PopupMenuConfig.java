// Stand-in for the maker's community SDK popup menu settings (cn.callalin saturn PopupMenuConfig).
package cn.callalin.android.saturn.owners.answer.menu;

public class PopupMenuConfig {
    public int backgroundResId;
    public int width;
    public int xOffset;
    public int yOffset;
}
