package movement;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Movement of HTML texts: links in them can be tapped.
 */
public class HtmlMovementMethod extends LinkMovementMethod {

    private static HtmlMovementMethod sInstance;

    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new HtmlMovementMethod();
        }
        return sInstance;
    }
}
