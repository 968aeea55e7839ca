/*
 * show creates the fragment, stores the callback and shows it as non-cancelable, so Back and taps
 * outside do not close it. onCreateDialog builds an AlertDialog whose agree and reject buttons
 * call onAgree or onReject.
 */
package privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.selnotia.app.android.gongkao.R;

/**
 * The privacy policy shown on the first launch: the user agrees or rejects.
 */
public class PrivacyPolicyDialog extends DialogFragment {
    /**
     * Held only in this field, not in the arguments or saved state. When it is null, either button
     * just closes the dialog.
     */
    private Callback callback;

    public static void show(FragmentManager fm, Callback callback) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
        dialog.callback = callback;
        dialog.setCancelable(false);
        // The privacy_policy tag lets the FragmentManager find the shown dialog by name.
        dialog.show(fm, "privacy_policy");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.selnotia__privacy_title)
                .setMessage(R.string.selnotia__privacy_message)
                .setPositiveButton(R.string.selnotia__privacy_agree, (d, which) -> {
                    if (callback != null) {
                        callback.onAgree();
                    }
                })
                .setNegativeButton(R.string.selnotia__privacy_reject, (d, which) -> {
                    if (callback != null) {
                        callback.onReject();
                    }
                })
                .create();
    }

    public interface Callback {
        void onReject();

        void onAgree();
    }
}
