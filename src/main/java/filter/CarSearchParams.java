package filter;

/**
 * The parameters of a car search.
 */
public class CarSearchParams {
}
