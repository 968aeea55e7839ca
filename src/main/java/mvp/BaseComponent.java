package mvp;

import android.view.View;

/**
 * A view a presenter binds to; getView is the view itself.
 */
public interface BaseComponent {
    View getView();
}
