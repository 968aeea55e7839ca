/* Stand-in for the maker's SDK (permission result item): one permission and whether it is granted. */
package cn.callalin.android.core.permission.model;

public class PermissionModel {
    private final String name;
    private final boolean granted;

    public PermissionModel(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    public String getName() {
        return name;
    }

    public boolean getGranted() {
        return granted;
    }
}
