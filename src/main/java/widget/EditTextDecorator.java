package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Adds behaviour to an existing EditText without subclassing it; applyInput runs the added part.
 */
public abstract class EditTextDecorator {

    public final EditText editText;
    public final AttributeSet attrs;
    public final Context context;

    public EditTextDecorator(EditText editText, AttributeSet attrs, Context context) {
        this.editText = editText;
        this.attrs = attrs;
        this.context = context;
    }

    public EditTextDecorator(EditText editText, Context context) {
        this(editText, null, context);
    }

    public abstract void applyInput();
}
