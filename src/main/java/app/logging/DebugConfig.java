package app.logging;

/**
 * Answers whether the SDK runs in debug mode; SdkConfig.isDebug asks it on every call.
 */
public interface DebugConfig {
    boolean isDebug();
}
