// Stand-in for the maker's community SDK listener contract (ie.Listener): a listener names the kind
// of event it takes.
package ie;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

public interface Listener {
    ListenerType getType();
}
