// Stand-in for the maker's community SDK event contract (ie.ListenerEvent): an event names its kind
// and hands itself to a listener of that kind.
package ie;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

public interface ListenerEvent<L extends Listener> {
    ListenerType getType();

    void dispatch(L listener);
}
