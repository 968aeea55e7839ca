/* Stand-in for the maker's SDK (content of the permission guide dialog). */
package cn.callalin.android.core.permission.model;

import java.util.List;

import cn.callalin.android.core.permission.mvp.PermissionItemModel;

public class PermissionGuideModel {
    public final String title;
    public final String message;
    public final String buttonText;
    public final List<PermissionItemModel> items;

    public PermissionGuideModel(String title, String message, String buttonText, List<PermissionItemModel> items) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.items = items;
    }
}
