package mvp;

/**
 * The view side of a presenter contract; screens implement the callbacks their presenter reports.
 */
public interface BaseView {
}
