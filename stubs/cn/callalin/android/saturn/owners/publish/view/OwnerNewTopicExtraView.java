// Stand-in for the maker's community SDK new-topic extras panel (cn.callalin saturn OwnerNewTopicExtraView): the image grid.
package cn.callalin.android.saturn.owners.publish.view;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OwnerNewTopicExtraView extends LinearLayout {
    private final RecyclerView imageContainer;

    public OwnerNewTopicExtraView(Context context) {
        super(context);
        imageContainer = new RecyclerView(context);
        imageContainer.setLayoutManager(new GridLayoutManager(context, 3));
        addView(imageContainer);
    }

    public RecyclerView getImageContainer() {
        return imageContainer;
    }
}
