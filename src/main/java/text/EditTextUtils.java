package text;

import android.text.Editable;
import android.widget.EditText;

import app.util.KeyboardUtils;

/**
 * Edit-field helpers: hide the keyboard, insert text at the cursor.
 */
public class EditTextUtils {

    public static void hideKeyboard(EditText editText) {
        KeyboardUtils.hideKeyboard(editText);
    }

    /** Replaces the selection (or inserts at the cursor) with the text and puts the cursor after it. */
    public static void insertText(EditText editText, String text) {
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editable.replace(start, end, text);
        editText.setSelection(start + text.length());
    }
}
