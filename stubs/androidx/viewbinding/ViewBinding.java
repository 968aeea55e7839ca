/* Stand-in for androidx.viewbinding (Android's view binding runtime, not served here): a binding's root view. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
