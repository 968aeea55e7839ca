/*
 * Callback told, with a payload, when a container becomes ready.
 */
package app.callback2;

import base.BaseCallback;

import org.jetbrains.annotations.NotNull;

public interface ContainerCallback extends BaseCallback {

    void onContainerReady(@NotNull CallbackPayload payload);
}
