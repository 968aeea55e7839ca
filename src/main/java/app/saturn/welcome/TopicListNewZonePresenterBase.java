package app.saturn.welcome;

import presenter.BasePresenter;

/**
 * Base of the presenters of the newcomer rows in the topic list.
 */
public class TopicListNewZonePresenterBase<V, M> extends BasePresenter<V, M> {

    public TopicListNewZonePresenterBase(V view) {
        super(view);
    }
}
