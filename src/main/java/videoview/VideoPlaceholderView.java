package videoview;

import android.content.Context;
import android.view.View;

/**
 * An empty cell that keeps the place of a video in a list.
 */
public class VideoPlaceholderView extends View {
    public VideoPlaceholderView(Context context) {
        super(context);
    }
}
