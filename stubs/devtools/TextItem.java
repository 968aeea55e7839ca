/* Stand-in for the maker's developer-tools SDK: a row with a name and a value. */
package devtools;

public class TextItem implements Item {
    public final String name;
    public final String value;

    public TextItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
