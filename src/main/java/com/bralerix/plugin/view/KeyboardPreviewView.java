/*
 * Builds a preview from an inflated layout: a background image, a KeyboardView, a popup label and
 * three stripe icons. set and refresh load the theme through PrefsHelper. startPreview posts
 * pressNextKey, which presses the next key, moves the popup over it and posts itself again every
 * 500 ms until stopPreview removes it. resumePreview and pausePreview do the same as start and
 * stop.
 */
package com.bralerix.plugin.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralerix.plugin.keyboard.KeyboardView;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

import prefs.PrefsHelper;
import themes.ThemeItem;

/**
 * A theme's keyboard as a picture: its background, the toolbar stripe and the keys in its text
 * colour. While the preview plays, one key after another shows pressed with its popup.
 */
public class KeyboardPreviewView extends FrameLayout {
    private static final long KEY_PRESS_MILLIS = 500;

    private final ImageView backgroundView;
    private final KeyboardView keyboardView;
    private final TextView keyPopup;
    private final ImageView[] stripeIcons;
    private String packageName = "";
    /**
     * The last pressed key. stopPreview keeps it, so a restarted preview goes on from the next key
     * instead of starting again at "q".
     */
    private int pressedKey = -1;

    private final Runnable pressNextKey = new Runnable() {
        @Override
        public void run() {
            // Wraps after the last key, so 25 goes to 0; from the starting value of -1, the first
            // press is key 0.
            pressedKey = (pressedKey + 1) % KeyboardView.KEY_COUNT;
            keyboardView.setPressedKey(pressedKey);
            RectF key = keyboardView.getKeyBounds(pressedKey);
            keyPopup.setText(keyboardView.getKeyLabel(pressedKey));
            // The popup is centred over the key, with its bottom on the key's top. Key bounds are
            // relative to keyboardView, so its left and top are added to get this frame's
            // coordinates.
            keyPopup.setX(keyboardView.getLeft() + key.centerX() - keyPopup.getWidth() / 2f);
            keyPopup.setY(keyboardView.getTop() + key.top - keyPopup.getHeight());
            keyPopup.setVisibility(VISIBLE);
            postDelayed(this, KEY_PRESS_MILLIS);
        }
    };

    public KeyboardPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.keyboard_preview_view, this, true);
        backgroundView = findViewById(R.id.keyboardBackgroundIV);
        keyboardView = findViewById(R.id.keyboardView);
        keyPopup = findViewById(R.id.keyPopupTV);
        stripeIcons = new ImageView[] {findViewById(R.id.ivEmojiAction), findViewById(R.id.stickerIV),
                findViewById(R.id.moreOptionIV)};
    }

    /** Shows the theme of that package; an empty name shows the current theme. */
    public void set(String packageName) {
        this.packageName = packageName;
        refresh();
    }

    /** Reads the theme again from the store; a theme not on the device leaves the view as it is. */
    public void refresh() {
        PrefsHelper store = PrefsHelper.Holder.INSTANCE;
        ThemeItem theme = packageName.isEmpty() ? store.getCurrentTheme(getContext())
                : store.findThemeByPackage(packageName);
        if (theme == null) {
            return;
        }
        // A theme without keyboard_background sets a null drawable, which clears the image.
        backgroundView.setImageDrawable(theme.getDrawableByName("keyboard_background"));
        keyboardView.setTextColor(theme.textColor);
        for (ImageView icon : stripeIcons) {
            // The stripe icons take the text colour as a tint, matching the keys.
            icon.setColorFilter(theme.textColor);
        }
    }

    public void startPreview() {
        // Stopping first keeps a single chain of posted presses, so repeated starts do not speed
        // up the cycle.
        stopPreview();
        postDelayed(pressNextKey, KEY_PRESS_MILLIS);
    }

    public void stopPreview() {
        removeCallbacks(pressNextKey);
        keyboardView.setPressedKey(-1);
        keyPopup.setVisibility(GONE);
    }

    public void resumePreview() {
        startPreview();
    }

    public void pausePreview() {
        stopPreview();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending runnable so that it does not keep reposting itself while detached.
        stopPreview();
        super.onDetachedFromWindow();
    }
}
