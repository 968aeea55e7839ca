package app.answer.ui;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import di0.p_2;

/**
 * Forwards insets to insetsAction; whatever it returns must be a WindowInsetsCompat.
 */
public final class InsetsListenerAdapter implements OnApplyWindowInsetsListener {

    public final p_2 insetsAction;

    public InsetsListenerAdapter(p_2 insetsAction) {
        this.insetsAction = insetsAction;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Any other return type throws ClassCastException here.
        return (WindowInsetsCompat) insetsAction.invoke(view, insets);
    }
}
