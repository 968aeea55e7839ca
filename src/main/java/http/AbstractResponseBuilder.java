package http;

/**
 * Base of the response builders; B is the concrete builder type, so chained calls keep it.
 */
public abstract class AbstractResponseBuilder<T, B extends AbstractResponseBuilder<T, B>> {
}
