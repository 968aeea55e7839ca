/* Stand-in for the maker's developer-tools SDK: a row with an input and a button that hands the text to its listener. */
package devtools;

public class ActionItem implements Item {
    public final String name;
    public final String action;
    public final String hint;
    public final String value;
    public final Listener listener;

    public ActionItem(String name, String action, String hint, String value, Listener listener) {
        this.name = name;
        this.action = action;
        this.hint = hint;
        this.value = value;
        this.listener = listener;
    }

    public interface Listener {
        void onInput(String text);
    }
}
