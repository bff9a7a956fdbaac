/*
 * Sets the header's top and bottom margins to their ratios times the screen height, rounded to
 * whole pixels. It also sets the left and right padding and leaves the vertical padding as it was.
 * With topRatio 0.1 and a screen 2000 pixels high, the top margin is 200. As a Runnable it can be
 * posted to run once the header has layout params, and setLayoutParams then asks for a new layout.
 */
package themedetail;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bralerix.ui.themes.detail.style2.ThemeDetailStyle2Activity;

/**
 * Fits the theme detail's header to the screen: margins above and below it as shares of the
 * screen's height, and the horizontal padding, which sets the preview's width (its height follows).
 */
public final class HeaderLayoutTask implements Runnable {
    private final float topRatio;
    private final int screenHeight;
    private final float bottomRatio;
    private final ThemeDetailStyle2Activity activity;
    private final int paddingHorizontal;

    /** The screen's width and its height-to-width ratio already chose the two ratios. */
    public HeaderLayoutTask(float topRatio, int screenHeight, float bottomRatio, ThemeDetailStyle2Activity activity,
            int paddingHorizontal, int screenWidth, float heightWidthRatio) {
        this.topRatio = topRatio;
        this.screenHeight = screenHeight;
        this.bottomRatio = bottomRatio;
        this.activity = activity;
        this.paddingHorizontal = paddingHorizontal;
    }

    @Override
    public void run() {
        LinearLayout header = activity.getBinding().llMainLayout;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
        params.topMargin = Math.round(topRatio * screenHeight);
        params.bottomMargin = Math.round(bottomRatio * screenHeight);
        header.setLayoutParams(params);
        header.setPadding(paddingHorizontal, header.getPaddingTop(), paddingHorizontal, header.getPaddingBottom());
    }
}
