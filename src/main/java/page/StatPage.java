package page;

/**
 * A page that names itself for statistics.
 */
public interface StatPage {
    String getStatName();
}
