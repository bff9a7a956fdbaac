/*
 * Adds a null-guarded check of whether the popup is on screen, so callers need not first ask
 * whether its dialog exists.
 */
package dialog;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

/** Base of the app's popups. */
public class BaseDialog extends DialogFragment {

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
