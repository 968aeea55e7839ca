package filter;

/**
 * An item of a car filter (a car serial, a brand): its id, name and code.
 */
public class FilterItem {
    private final long id;
    private final String name;
    private final String code;

    public FilterItem(long id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
