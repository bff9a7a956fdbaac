/*
 * Small static helpers for views: setting visibility, launching an intent without crashing when
 * nothing handles it, and loading the app background.
 */
package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import com.bumptech.glide.Glide;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        // GONE also removes the view from the layout, so its space closes up.
        view.setVisibility(View.GONE);
    }

    /** Starts the intent through the launcher; an intent that no Activity takes is dropped. */
    public static void launchActivity(ActivityResultLauncher<Intent> launcher, Intent intent) {
        try {
            // Only ActivityNotFoundException is caught; other exceptions still propagate.
            launcher.launch(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on the device handles it.
        }
    }

    /** Shows the app's background picture in the given view. */
    public static void applyBackground(Activity activity, ImageView view) {
        // centerCrop fills the whole view and cuts off whatever overflows.
        Glide.with(activity).load(R.drawable.bg_app).centerCrop().into(view);
    }
}
