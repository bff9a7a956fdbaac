/*
 * Gives a text view a touch ripple drawn over the background its layout set, and makes it
 * clickable so that it receives presses.
 */
package com.bralerix.plugin.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text button that answers a touch with a ripple over its own background. */
public class RippleTextView extends AppCompatTextView {
    public RippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background the XML attributes set is already in place here, so it becomes the
        // ripple's content layer.
        setBackground(new RippleDrawable(ColorStateList.valueOf(0x40FFFFFF), getBackground(), null));
        setClickable(true);
    }
}
