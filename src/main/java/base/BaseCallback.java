package base;

/**
 * Marker for callbacks handed to a container.
 */
public interface BaseCallback {
}
