/*
 * Dialog fragment base that builds ViewModel2 instances with the app-wide factory from ArchApp.
 */
package arch;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.selnotia.app.android.arch.ArchApp;

import viewmodel.ViewModel2;

public class BaseDialogFragment extends AppCompatDialogFragment {
    public ViewModelProvider.Factory getViewModelFactory() { return ArchApp.getFactory(); }

    public <T extends ViewModel2> T getViewModel(ViewModelStoreOwner owner, Class<T> clazz) {
        // The owner picks the store: passing the activity shares one instance with other
        // fragments, while passing this dialog keeps it private to the dialog.
        return new ViewModelProvider(owner, getViewModelFactory()).get(clazz);
    }

    /** The same as getViewModel, under the name the dialogs use. */
    public <T extends ViewModel2> T vm(ViewModelStoreOwner owner, Class<T> clazz) {
        return getViewModel(owner, clazz);
    }
}
