package filter;

/**
 * The result of a car filter search.
 */
public class CarFilterResult {
}
