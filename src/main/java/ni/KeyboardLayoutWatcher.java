/*
 * Registers itself for the root's layout passes as soon as it is built and keeps the tallest
 * height seen. A change between shown and hidden is reported once to each listener.
 */
package ni;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import hh.KeyboardStatus;

/**
 * Watches a screen's root (resized by the soft keyboard) for the keyboard coming and going. The
 * root is shorter than its tallest by more than a quarter of the keyboard's width while a keyboard
 * shows; when that keyboard is this app's, its setup is complete.
 */
public final class KeyboardLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface Listener {
        void onSetupComplete();

        void onKeyboardHidden();
    }

    public final View rootView;
    public final List<Listener> listeners = new ArrayList<>();
    private final int keyboardWidth;
    private int tallest;
    private boolean keyboardShown;

    public KeyboardLayoutWatcher(View rootView, int keyboardWidth) {
        this.rootView = rootView;
        this.keyboardWidth = keyboardWidth;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int height = rootView.getHeight();
        tallest = Math.max(tallest, height);
        // tallest starts at 0, and the quarter uses integer division: with a width of 1080 the gap
        // must exceed 270, so a root of 2000 shrunk to 1700 counts as shown.
        boolean shown = tallest - height > keyboardWidth / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        // The copy lets a listener add or remove listeners from inside its callback. Another
        // keyboard showing still counts as shown but notifies no one.
        for (Listener listener : new ArrayList<>(listeners)) {
            if (!shown) {
                listener.onKeyboardHidden();
            } else if (KeyboardStatus.isKeyboardActive(rootView.getContext())) {
                listener.onSetupComplete();
            }
        }
    }
}
