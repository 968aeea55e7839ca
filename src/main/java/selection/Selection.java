package selection;

/**
 * A choice among items.
 */
public interface Selection {

    interface Listener<T> {
        void onItemSelected(T item);
    }
}
