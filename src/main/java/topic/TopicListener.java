package topic;

/**
 * Told when the images of the topic being written change.
 */
public interface TopicListener {
    void onImagesChanged();
}
