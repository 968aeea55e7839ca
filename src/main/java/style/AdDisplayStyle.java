package style;

/**
 * The display settings of an ad view (size, margins, padding, colours, close icon).
 */
public interface AdDisplayStyle {
}
