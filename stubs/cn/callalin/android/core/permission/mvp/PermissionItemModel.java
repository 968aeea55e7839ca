/* Stand-in for the maker's SDK (one row of the permission guide dialog). */
package cn.callalin.android.core.permission.mvp;

public class PermissionItemModel {
    public final String name;
    public final String description;
    public final int icon;

    public PermissionItemModel(String name, String description, int icon) {
        this.name = name;
        this.description = description;
        this.icon = icon;
    }
}
