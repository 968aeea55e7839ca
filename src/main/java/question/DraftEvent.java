package question;

/**
 * Posted when the draft paper is opened on the answer screen.
 */
public class DraftEvent {
}
