/*
 * Sizes an image view to two thirds of its offered width and clips it to 8dp rounded corners. The
 * outline provider and clipping set in the constructor draw the corners, and onMeasure fixes the
 * height.
 */
package com.bralerix.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import utils.DimenUtils;

/** A picture with rounded corners whose height follows its width at the keyboard previews' ratio, 3:2. */
public class RoundedRatioImageView extends AppCompatImageView {
    private static final float HEIGHT_RATIO = 2f / 3f;

    public RoundedRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int radius = DimenUtils.dpToPx(context, 8);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        // CENTER_CROP fills the forced box, cropping a picture of another shape rather than
        // leaving bands.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Math.round is used here, where RatioCardView uses a cast: a 1000px width gives 667.
        int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) * HEIGHT_RATIO);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
