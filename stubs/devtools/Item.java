/* Stand-in for the maker's developer-tools SDK: one row of the developer page. */
package devtools;

public interface Item {
}
