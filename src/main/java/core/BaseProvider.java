package core;

/**
 * Marker for the parts that supply data to the community screens.
 */
public interface BaseProvider {
}
