/* Stand-in for the maker's "Mine" developer-page SDK: holds the provider of the page's rows. */
package mine;

import devtools.ItemsProvider;

public final class MineManager {
    private static final MineManager INSTANCE = new MineManager();
    private ItemsProvider provider;

    public static MineManager getInstance() {
        return INSTANCE;
    }

    public void setProvider(ItemsProvider provider) {
        this.provider = provider;
    }

    public ItemsProvider getProvider() {
        return provider;
    }
}
