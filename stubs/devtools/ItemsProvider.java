/* Stand-in for the maker's developer-tools SDK: what the developer page lists. */
package devtools;

import java.util.List;

public interface ItemsProvider {
    String versionCode();

    List<Item> items();
}
