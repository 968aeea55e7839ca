// Stand-in for NanoHTTPD 3.x (org.nanohttpd:nanohttpd 3.x is not served; 2.3.1 keeps these members
// private): the shared logger and the quiet close that the app's temp files use.
package org.nanohttpd.protocols.http;

import java.io.Closeable;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class NanoHTTPD {

    public static final Logger LOG = Logger.getLogger(NanoHTTPD.class.getName());

    /**
     * Closes a stream, socket or server socket; null is ignored and a failure is logged.
     */
    public static final void safeClose(Object closeable) {
        try {
            if (closeable != null) {
                if (closeable instanceof Closeable) {
                    ((Closeable) closeable).close();
                } else if (closeable instanceof Socket) {
                    ((Socket) closeable).close();
                } else if (closeable instanceof ServerSocket) {
                    ((ServerSocket) closeable).close();
                } else {
                    throw new IllegalArgumentException("Unknown object to close");
                }
            }
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Could not close", e);
        }
    }
}
