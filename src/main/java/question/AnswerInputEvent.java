package question;

/**
 * Posted when the answer input of an essay question is opened on the answer screen.
 */
public class AnswerInputEvent {
}
