/*
 * An empty OnCancelListener, so a cancel runs no rating callback and no tracking.
 */
package rating;

import android.content.DialogInterface;

/**
 * The rating prompt's cancel listener. Back is taken by DialogKeyListener and a touch outside
 * does not cancel, so a cancel has nothing left to do.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
