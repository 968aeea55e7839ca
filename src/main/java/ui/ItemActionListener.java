package ui;

import android.view.View;

/**
 * Listens to taps and long presses on a list row's parts.
 */
public interface ItemActionListener extends View.OnClickListener, View.OnLongClickListener {
}
