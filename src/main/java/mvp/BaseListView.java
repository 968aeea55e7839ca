package mvp;

/**
 * A view contract for screens that show a list.
 */
public interface BaseListView extends BaseView {
}
