/*
 * Fixes AbstractResponseBuilder's second type parameter to ResponseBuilder itself and adds nothing
 * else.
 */
package http;

public class ResponseBuilder<T> extends AbstractResponseBuilder<T, ResponseBuilder<T>> {
    public ResponseBuilder() {
    }


}
