package presenter;

/**
 * Binds a model to a view. bind, bindData and onModelChanged are three names for the same step:
 * a presenter overrides the one it uses; release frees what the presenter holds.
 */
public abstract class BasePresenter<V, M> {
    protected final V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void bind(M model) {
        onModelChanged(model);
    }

    public void bindData(M model) {
        bind(model);
    }

    public void onModelChanged(M model) {
    }

    public void release() {
    }
}
