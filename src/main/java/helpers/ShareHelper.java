/*
 * Starts a share of plain text from an activity; the chooser, which has no title, is shown every
 * time, even when the user has a default app.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;

public final class ShareHelper {
    private ShareHelper() {
    }

    /** Offers the text to the apps that share plain text. */
    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
