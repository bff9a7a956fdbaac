/*
 * A LinearLayout whose gravity is set to centre right after construction, so this overrides any
 * gravity from XML; only the XML constructor exists.
 */
package com.bralerix.ui.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** A button made of a row of views (its label) kept in its centre. */
public class CenterTextLayout extends LinearLayout {

    public CenterTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
