/*
 * Decorates an EditText so that applying input shows a toast with InputTip's message when
 * InputTip.shouldShow() is true. Otherwise it does nothing, and both constructors pass straight
 * through to EditTextDecorator.
 */
package input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import util.ToastUtils;
import widget.EditTextDecorator;

public class EditTextWrapper extends EditTextDecorator {
    public EditTextWrapper(EditText editTexts, AttributeSet attrs, Context context) {
        super(editTexts, attrs, context);
    }

    public EditTextWrapper(EditText editTexts, Context context) {
        super(editTexts, context);
    }

    @Override
    public void applyInput() {
        boolean showTip = InputTip.shouldShow();
        if (showTip) {
            ToastUtils.show(InputTip.getMessage());
        }
    }
}
