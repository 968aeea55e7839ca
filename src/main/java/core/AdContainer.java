package core;

/**
 * A view that holds the shown items of an ad.
 */
public interface AdContainer {
}
