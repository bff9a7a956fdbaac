/*
 * Checks two views in a plain Robolectric activity: KeyboardPreviewView set to this app's own
 * package shows its background and key colour and runs a timed key popup, and StatusPageView calls
 * its retry listener.
 */
package com.bralerix.plugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bralerix.plugin.keyboard.KeyboardView;
import com.bralerix.ui.weiget.StatusPageView;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ThemeViewsTest {
    /**
     * JUnit creates a new test instance for each method, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void previewOfThisAppShowsItsKeyboardAndPlaysKeys() {
        KeyboardPreviewView preview = new KeyboardPreviewView(activity, null);
        activity.setContentView(preview);
        // The preview is given this app's own package name, so it shows this app's keyboard theme.
        preview.set(activity.getPackageName());
        assertNotNull(((ImageView) preview.findViewById(R.id.keyboardBackgroundIV)).getDrawable());
        KeyboardView keys = preview.findViewById(R.id.keyboardView);
        assertEquals(ContextCompat.getColor(activity, R.color.keyboard_text_color), keys.getTextColor());

        TextView popup = preview.findViewById(R.id.keyPopupTV);
        preview.startPreview();
        // The main looper's clock is advanced by 1100 ms, running every task that falls due, after
        // which the popup shows the key "w".
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("w", popup.getText().toString());
        // stopPreview hides the popup at once, with no looper idling needed.
        preview.stopPreview();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void statusPageRetryCallsItsListener() {
        StatusPageView status = new StatusPageView(activity, null);
        // A one-element array lets the lambda record the call, since a captured local must be
        // effectively final.
        boolean[] retried = {false};
        status.setRetryListener(() -> {
            retried[0] = true;
            // The listener is a Kotlin function returning Unit, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        // The retry button is shown only as part of the error state, so that state is turned on
        // first.
        status.setErrorVisible(true);
        status.findViewById(R.id.statusRetry).performClick();
        assertTrue(retried[0]);
    }
}
