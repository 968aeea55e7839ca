package media

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource

import com.google.android.exoplayer2.upstream.DataSource

/**
 * The media source of a video URL: a progressive stream (mp4 and the like).
 */
object MediaSourceBuilder {
    @JvmStatic
    fun build(dataSourceFactory: DataSource.Factory, uri: Uri): MediaSource {
        val item = MediaItem.fromUri(uri)
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(item)
    }
}
