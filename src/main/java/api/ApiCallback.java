package api;

/**
 * One request run by ApiExecutor: request() runs in the background; onApiStarted, then
 * onApiSuccess or onApiFailure, then onApiFinished run on the main thread. The attached object
 * (an activity, or nothing) is kept for the callback's own use.
 */
public abstract class ApiCallback<A, T> {
    private final A attached;

    public ApiCallback(A attached) {
        this.attached = attached;
    }

    public abstract T request() throws Exception;

    public abstract void onApiSuccess(T data);

    public void onApiStarted() {
    }

    public void onApiFailure(Exception e) {
    }

    public void onApiFinished() {
    }
}
