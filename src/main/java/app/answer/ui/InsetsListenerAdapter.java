/*
 * Adapts a Kotlin two-argument function to OnApplyWindowInsetsListener: each insets dispatch calls
 * it with the view and insets and returns its result, cast to WindowInsetsCompat.
 */
package app.answer.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function2;

public final class InsetsListenerAdapter implements OnApplyWindowInsetsListener {

    public final Function2 insetsAction;

    public InsetsListenerAdapter(Function2 insetsAction) {
        this.insetsAction = insetsAction;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return (WindowInsetsCompat) insetsAction.invoke(view, insets);
    }
}
