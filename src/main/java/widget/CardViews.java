/*
 * Component contract exposing a card's title text, outer container and cover image views.
 */
package widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import component.BaseComponent;

public interface CardViews extends BaseComponent {

    TextView getTitleView();

    View getContainerView();

    ImageView getCoverView();

}
