package app.callback2;

/**
 * What a container hands to its callback once it is ready.
 */
public class CallbackPayload {
}
