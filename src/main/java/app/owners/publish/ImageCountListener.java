package app.owners.publish;

import android.content.Intent;

/**
 * Told how many images the new topic holds after a change.
 */
public interface ImageCountListener {
    void onImageCountChanged(int count);

    /** Starts the picker or recorder the presenter asks for, for a result with this request code. */
    interface SelectImageCallback {
        void onRequest(int requestCode, Intent intent);
    }
}
