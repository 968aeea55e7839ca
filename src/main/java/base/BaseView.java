package base;

/**
 * Root of the MVP view contracts.
 */
public interface BaseView {
}
