package view;

/**
 * The view side of a presenter contract in the car screens.
 */
public interface BaseView {
}
