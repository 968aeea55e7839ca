// Stand-in for the maker's community SDK listener kinds (cn.callalin saturn ListenerType).
package cn.callalin.android.saturn.core.newly.common.listener;

public enum ListenerType {
    FOLLOW_STATUS
}
