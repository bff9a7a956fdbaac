/*
 * Handles only the Back key on the rating dialog and reports that exit to the dialog's
 * RateListener.
 */
package rating;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back closes the rating prompt as its close icon does. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    private final RateDialog rateDialog;

    public DialogKeyListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acts only when the key is released, so one press dismisses once; the down event is still
        // consumed below.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            if (rateDialog.listener != null) {
                // Leaving by Back counts as not rated.
                rateDialog.listener.onResult(false);
            }
            RateDialog.trackDismiss(rateDialog);
        }
        return true;
    }
}
