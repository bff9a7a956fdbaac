/*
 * Clips a FrameLayout and its children to a rounded rectangle with a 12dp corner radius, using an
 * outline provider and outline clipping.
 */
package com.bralerix.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import utils.DimenUtils;

/** A frame whose content is clipped to rounded corners. */
public class RoundFrameLayout extends FrameLayout {
    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int radius = DimenUtils.dpToPx(context, 12);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline takes its bounds from the view's current width and height, so it
                // follows resizes. The radius is fixed in the constructor.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
