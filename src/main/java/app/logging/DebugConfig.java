package app.logging;

/**
 * Tells SdkConfig whether debug behaviour is on; asked on every SdkConfig.isDebug call.
 */
public interface DebugConfig {
    boolean isDebug();
}
