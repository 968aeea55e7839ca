// Stand-in for the maker SDK's result callback (callback.ResultCallback).
package callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
