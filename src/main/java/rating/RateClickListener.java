/*
 * Handles every click in the rating dialog by reading and writing the public fields of the
 * RateDialog it wraps. A star click sets and logs the rating. The OK button works in two phases,
 * chosen by whether the star row is visible. With five stars it closes the dialog and opens the
 * store page; with fewer it fades the dialog into a feedback form. A second OK press then closes
 * it and opens an email composer. The close icon dismisses the dialog, reports false to the
 * listener and logs which phase was showing.
 */
package rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.plugin.manager.App;

import java.util.ArrayList;
import java.util.Random;

import event.EventBuilder;
import tracking.Analytics;

public final class RateClickListener implements View.OnClickListener {
    /**
     * Shared state: this listener reads the rating and views and writes source and the rating
     * (through setRating) on this same object.
     */
    public final RateDialog rateDialog;

    public RateClickListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public final void onClick(View v) {
        Dialog mDialog;
        // Dispatches on the clicked view's id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.rating_star1:
                // setRating runs first so that trackStarClick logs the clamped new value rather
                // than the previous one.
                rateDialog.setRating(1);
                RateDialog.trackStarClick(rateDialog);
                break;
            case R.id.rating_star2:
                rateDialog.setRating(2);
                RateDialog.trackStarClick(rateDialog);
                break;
            case R.id.rating_star3:
                rateDialog.setRating(3);
                RateDialog.trackStarClick(rateDialog);
                break;
            case R.id.rating_star4:
                rateDialog.setRating(4);
                RateDialog.trackStarClick(rateDialog);
                break;
            case R.id.rating_star5:
                rateDialog.setRating(5);
                RateDialog.trackStarClick(rateDialog);
                break;
            case R.id.btn_ok:
                String eventName;
                Context context;
                EventBuilder.EventParams params;
                // A visible star row means the rating phase. The fade branch below hides it, so
                // the next OK press takes the feedback branch instead.
                if (rateDialog.ratingStarLayout.getVisibility() == View.VISIBLE) {
                    // Only an exact five leads to the store. OK stays disabled at zero, so this
                    // else branch in practice covers one to four stars.
                    if (rateDialog.rating == 5) {
                        mDialog = rateDialog.dialog;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // "gp" marks the store route in source, which trackDismiss later reports.
                        rateDialog.source = "gp";
                        if (rateDialog.listener != null) {
                            // Only this route reports true; the feedback and close paths report
                            // false.
                            rateDialog.listener.onResult(true);
                        }
                        Context internalContext = App.getContext();
                        String packageName = App.getContext().getPackageName();
                        // 22 random characters appended to the campaign id
                        StringBuilder randomPart = new StringBuilder();
                        Random random = new Random();
                        byte[] oneChar = {0};
                        // Each index from nextInt(62) lies in 0..61. An index at or past the list
                        // size is replaced by 0 so get never goes out of bounds; with a 40-entry
                        // list, index 50 would use entry 0. Each byte becomes a one-character
                        // String decoded with the platform default charset.
                        for (int i = 0; i < 22; i++) {
                            int index = random.nextInt(62);
                            ArrayList<Byte> chars = CampaignIdChars.CHARS;
                            if (index >= chars.size()) {
                                index = 0;
                            }
                            oneChar[0] = chars.get(index).byteValue();
                            randomPart.append(new String(oneChar));
                        }
                        // The package name appears twice, as the store id and inside the
                        // referrer's utm_content.
                        String url = "https://play.google.com/store/apps/details?id="
                                + packageName + "&referrer=utm_source%3Dtheme_theme_rate" +
                                "%26utm_medium%3Dorganic%26utm_term%3Dwallpaper+locker" +
                                "%26utm_content%3D" + packageName + "&pcampaignid=APPU_1_" +
                                randomPart.toString();
                        // The first attempt names the store's activity explicitly. If that throws,
                        // for example when no such activity exists, a second intent without a
                        // class lets the system pick any handler. If both fail, only the stack
                        // trace is printed. NEW_TASK is needed because the start comes from the
                        // application context, not an Activity.
                        try {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            marketIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            internalContext.startActivity(marketIntent);
                        } catch (Exception e) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                internalContext.startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    } else {
                        // The fade-out runs for 100 ms, then swaps to the feedback title and
                        // button text, hides the stars and fades back in. The dialog stays open
                        // and the listener is not called yet.
                        rateDialog.rootLayout.animate()
                                .alpha(0)
                                .setDuration(100)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        rateDialog.ratingStarLayout.setVisibility(View.GONE);
                                        rateDialog.rateTitle.setText(R.string.rate_feedback_title);
                                        rateDialog.okButton.setText(R.string.rate_feedback_btn);
                                        // The fade-in must not run this listener again.
                                        rateDialog.rootLayout.animate()
                                                .setListener(null)
                                                .alpha(1)
                                                .setDuration(100)
                                                .start();
                                    }
                                })
                                .start();
                    }
                    // Both rating-phase outcomes log star_btn_click with the current rating.
                    context = App.getContext();
                    eventName = "star_btn_click";
                    params = new EventBuilder.EventParams();
                    params.put("star", String.valueOf(rateDialog.rating));
                } else {
                    // Feedback phase: dismiss, report false, then try to open a mail composer.
                    mDialog = rateDialog.dialog;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (rateDialog.listener != null) {
                        rateDialog.listener.onResult(false);
                    }
                    try {
                        rateDialog.source = "email";
                        // The mailto address comes from a string resource.
                        String uriText = "mailto:" + App.getContext().getResources().getString(R.string.email);
                        Uri uri = Uri.parse(uriText);
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(uri);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        App.getContext().startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(App.getContext(), "There is no email client in your app!", Toast.LENGTH_SHORT).show();
                    }
                    context = App.getContext();
                    eventName = "feedback_btn_click";
                    params = new EventBuilder.EventParams();
                    params.put("star", String.valueOf(rateDialog.rating));
                }
                // Exactly one event is sent per OK press, whichever branch ran.
                Analytics.sendEventWithParams(context, "theme_rate_dialog", eventName, params);
                break;
            // The close icon is the only path that calls trackDismiss.
            case R.id.ic_delete:
                mDialog = rateDialog.dialog;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (rateDialog.listener != null) {
                    rateDialog.listener.onResult(false);
                }
                RateDialog.trackDismiss(rateDialog);
                break;
        }
    }
}
