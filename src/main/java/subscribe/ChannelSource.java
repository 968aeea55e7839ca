package subscribe;

/**
 * Marker for the parts that build channel entries.
 */
public interface ChannelSource {
}
