// Stand-in for the maker's remote strategy SDK request (moonmodel.StrategyRequest): the strategy key
// and the version of it the caller understands.
package moonmodel;

public class StrategyRequest {
    public final String key;
    public final int version;

    public StrategyRequest(String key, int version) {
        this.key = key;
        this.version = version;
    }
}
