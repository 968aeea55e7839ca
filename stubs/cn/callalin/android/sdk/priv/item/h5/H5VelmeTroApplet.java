// Stand-in for the maker SDK's H5 reward-ad applet (cn.callalin.android.sdk.priv.item.h5.H5VelmeTroApplet):
// once initialised, every JsBridge gets the reward-ad handlers (velmetro.VelmeTro).
package cn.callalin.android.sdk.priv.item.h5;

import jsbridge.JsBridge;
import velmetro.VelmeTro;

public class H5VelmeTroApplet {
    private boolean initialised;

    public synchronized void init() {
        if (initialised) {
            return;
        }
        initialised = true;
        JsBridge.addApplet(new JsBridge.Applet() {
            @Override
            public void attach(JsBridge bridge) {
                new VelmeTro().register(bridge);
            }
        });
    }
}
