/* Stand-in for the maker's SDK permission guide dialog: lists the permissions and reports the button press. */
package guide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.callalin.android.core.permission.model.PermissionGuideModel;
import cn.callalin.android.core.permission.mvp.PermissionItemModel;

public class GuideDialog extends DialogFragment {
    private PermissionGuideModel model;
    private Consumer<Boolean> callback;

    public static void show(FragmentManager fm, PermissionGuideModel model, Consumer<Boolean> callback) {
        GuideDialog dialog = new GuideDialog();
        dialog.model = model;
        dialog.callback = callback;
        dialog.setCancelable(false);
        dialog.show(fm, "permission_guide");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder(model.message);
        for (PermissionItemModel item : model.items) {
            text.append("\n\n").append(item.name).append('\n').append(item.description);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(model.title)
                .setMessage(text)
                .setPositiveButton(model.buttonText, (d, which) -> callback.accept(true))
                .create();
    }
}
