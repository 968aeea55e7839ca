package image

import android.widget.ImageView

/** Loads the picture at [url] into this view, showing [placeholder] until it arrives. */
fun ImageView.load(url: String?, placeholder: Int) {
    ImageLoader.load(this, url, placeholder)
}

/** Loads the picture at [url] into this view with corners of [radius] pixels. */
fun ImageView.loadRound(url: String?, placeholder: Int, error: Int, listener: Any?, radius: Int) {
    ImageLoader.load(this, url, placeholder, error, listener, radius)
}
