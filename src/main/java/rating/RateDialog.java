/*
 * Holds the state and views of a one-time rating prompt. showIfNeeded checks a stored flag and a
 * device check, builds and shows the dialog, then sets the flag so it is not offered again.
 * showDialog inflates the layout, stores the views in public fields and attaches one
 * RateClickListener to the stars, OK button and close icon; that listener then drives the dialog
 * through these fields. The two static methods send the analytics events for star clicks and
 * dismissal.
 */
package rating;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.plugin.manager.App;

import event.EventBuilder;
import prefs.SharedPrefs;
import tracking.Analytics;
import utils.DeviceUtils;

public final class RateDialog {
    /**
     * Replaced on each showDialog call; the click listener dismisses it through this field.
     */
    public Dialog dialog;
    public RateListener listener;

    public View ratingStarLayout;
    public View rootLayout;
    public TextView rateTitle;
    public TextView okButton;
    public ImageView[] ratingStars;
    /**
     * After setRating this is between 0 and the number of stars.
     */
    public int rating;

    public SharedPreferences preferences;
    /**
     * Set only by the click listener, to "gp" or "email"; null until then.
     */
    public String source;

    public RateDialog(@NonNull Context context) {
        preferences = SharedPrefs.getPreferences(context);
    }

    public static void trackStarClick(RateDialog rateDialog) {
        EventBuilder.EventParams params = new EventBuilder.EventParams();
        params.put("star", String.valueOf(rateDialog.rating));
        Analytics.sendEventWithParams(App.getContext(), "theme_rate_dialog", "star_click", params);
    }

    public static void trackDismiss(RateDialog rateDialog) {
        EventBuilder.EventParams params = new EventBuilder.EventParams();
        // The phase comes from star-row visibility: visible logs "rate", hidden (after the
        // feedback fade) logs "feedback".
        params.put("back_dialog", rateDialog.ratingStarLayout.getVisibility() == View.VISIBLE ? "rate" : "feedback");
        Analytics.sendEventWithParams(App.getContext(), "theme_rate_dialog", "close_back_click", params);
        // The same source params are reused for both following events.
        EventBuilder.EventParams sourceParams = new EventBuilder.EventParams();
        sourceParams.put("source", rateDialog.source);
        Analytics.sendEventWithParams(App.getContext(), "themeapk_homepage", "show", sourceParams);
        Analytics.sendEventWithParams(App.getContext(), "main_page", "apply_page_show", sourceParams);
    }

    public boolean showIfNeeded(Context context, RateListener rateListener) {
        if (shouldShow()) {
            showDialog(context, rateListener);
            // The flag is written after showing, so shouldShow returns false from then on; this
            // class never clears it.
            preferences.edit().putBoolean("com.kikatech.theme.shared.preference.key.RATE", true).apply();
            Analytics.sendEvent(context, "theme_rate_dialog", "rate_dialog_show");
            return true;
        }

        return false;
    }

    public boolean shouldShow() {
        boolean alreadyShown = preferences.getBoolean("com.kikatech.theme.shared.preference.key.RATE", false);
        // Both conditions must hold: the flag is unset and the device check passes.
        return !alreadyShown && DeviceUtils.canShowRateDialog(App.getContext());
    }

    public void showDialog(Context context, RateListener rateListener) {
        // A previous dialog is dismissed so only one instance is tracked in the field.
        if (dialog != null) {
            dialog.dismiss();
        }
        this.listener = rateListener;
        this.dialog = new Dialog(context, R.style.MyDialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_guide_install_new, null);
        this.dialog.setContentView(dialogView);

        this.dialog.setOnKeyListener(new DialogKeyListener(this));

        rootLayout = dialogView.findViewById(R.id.root_layout);
        rateTitle = dialogView.findViewById(R.id.rate_title);
        ratingStarLayout = dialogView.findViewById(R.id.rating_star_layout);

        okButton = dialogView.findViewById(R.id.btn_ok);

        ratingStars = new ImageView[5];
        ratingStars[0] = dialogView.findViewById(R.id.rating_star1);
        ratingStars[1] = dialogView.findViewById(R.id.rating_star2);
        ratingStars[2] = dialogView.findViewById(R.id.rating_star3);
        ratingStars[3] = dialogView.findViewById(R.id.rating_star4);
        ratingStars[4] = dialogView.findViewById(R.id.rating_star5);

        // One shared listener; it tells the views apart by their ids.
        RateClickListener clickListener = new RateClickListener(this);
        okButton.setOnClickListener(clickListener);
        dialogView.findViewById(R.id.ic_delete).setOnClickListener(clickListener);
        for (ImageView ratingStar : ratingStars) {
            ratingStar.setOnClickListener(clickListener);
        }

        // Starts with no star selected and OK disabled.
        setRating(0);

        // Outside touches cannot close it; only the close icon, OK routes, keys and cancel
        // listener do.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnCancelListener(new DialogCancelListener());

        this.dialog.show();
    }

    public void setRating(int r) {
        if (okButton != null) {
            // Uses the raw argument before clamping, so r = -1 disables OK and r = 9 enables it.
            okButton.setEnabled(r > 0);
        }
        // Before showDialog has run there are no stars, so the rating field stays unchanged.
        if (ratingStars == null || ratingStars.length == 0) {
            return;
        }
        // Clamping example with five stars: r = 7 becomes 5, r = -2 becomes 0, and r = 3 selects
        // stars 0 to 2 only.
        int level = ratingStars.length;
        if (r < 0) {
            r = 0;
        } else if (r > level) {
            r = level;
        }
        for (int i = 0; i < level; i++) {
            ratingStars[i].setSelected(i < r);
        }
        rating = r;
    }
}
