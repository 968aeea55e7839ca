/*
 * Holds one process-wide H5VelmeTroApplet, created and initialized when the class is first loaded.
 */
package velmetro;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.item.h5.H5VelmeTroApplet;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class H5BridgeHolder {
    public static final H5BridgeHolder INSTANCE = new H5BridgeHolder();

    public static H5VelmeTroApplet applet = new H5VelmeTroApplet();

    static {
        // Runs once, on first access to the class.
        applet.init();
    }
}
