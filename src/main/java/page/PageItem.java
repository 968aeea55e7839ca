package page;

/**
 * Root of the page-change listeners a PagerView takes.
 */
public interface PageItem {
}
