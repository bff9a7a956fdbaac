/*
 * Forces a CardView's height to two thirds of the width it is offered, overriding whatever height
 * spec the parent passes.
 */
package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

/** A card as high as a keyboard preview is for its width, whatever height its layout gives. */
public class RatioCardView extends CardView {
    /** Height over width of the keyboard preview pictures (3:2). */
    private static final float RATIO = 2f / 3;

    public RatioCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast truncates: a 1000px width gives 666.67, so the height is 666. EXACTLY makes the
        // card take that height.
        int height = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * RATIO);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
