package playback;

/**
 * Follows one video started by VideoPlayerController: started, ready to play, finished (ended or
 * failed).
 */
public interface PlaybackCallback {
    void onStart(String videoUrl);

    void onReady();

    void onFinish();
}
