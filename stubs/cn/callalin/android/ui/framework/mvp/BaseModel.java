// Stand-in for the maker's UI framework model contract (cn.callalin ui.framework BaseModel).
package cn.callalin.android.ui.framework.mvp;

public interface BaseModel {
}
