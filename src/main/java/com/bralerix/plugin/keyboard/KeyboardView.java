/*
 * Draws 26 letter keys in three QWERTY rows on a grid ten keys wide. Each key is a translucent
 * rounded box in the text colour with its letter on top. Indexes run from 0 to 25 across the rows
 * in order, and place, getKeyLabel and getKeyBounds all turn an index into a row and a column.
 * Changing the colour or the pressed key redraws the view.
 */
package com.bralerix.plugin.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

/** The letter keys of a keyboard, drawn in the theme's text colour; one key may show pressed. */
public class KeyboardView extends View {
    private static final String[] ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};
    /**
     * Equals the letters in ROWS: 10 + 9 + 7.
     */
    public static final int KEY_COUNT = 26;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.BLACK;
    private int pressedKey = -1;

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    /** Shows the key of that index pressed; -1 shows none. */
    public void setPressedKey(int index) {
        pressedKey = index;
        invalidate();
    }

    /** The row of the key of that index, and its place in the row. */
    private static int[] place(int index) {
        int row = 0;
        // The index must be 0 to 25. For example, index 12 passes the ten keys of row 0 and leaves
        // 2 in row 1, which is the key "d".
        while (index >= ROWS[row].length()) {
            index -= ROWS[row++].length();
        }
        return new int[] {row, index};
    }

    public String getKeyLabel(int index) {
        int[] place = place(index);
        return ROWS[place[0]].substring(place[1], place[1] + 1);
    }

    /** Where the key of that index is, in this view: rows of ten key widths, shorter rows centred. */
    public RectF getKeyBounds(int index) {
        float width = getWidth() / 10f;
        float height = getHeight() / (float) ROWS.length;
        int[] place = place(index);
        // Shorter rows are shifted in by half their missing keys. Row 2 has 7 keys, so it starts
        // 1.5 key widths in: 150 pixels on a view 1000 pixels wide.
        float left = (10 - ROWS[place[0]].length()) * width / 2 + place[1] * width;
        return new RectF(left, place[0] * height, left + width, (place[0] + 1) * height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes follow the view's height: a view 400 pixels high gets 10-pixel insets and 50-pixel
        // text.
        float inset = getHeight() / 40f;
        paint.setTextSize(getHeight() / 8f);
        for (int i = 0; i < KEY_COUNT; i++) {
            RectF key = getKeyBounds(i);
            key.inset(inset, inset);
            // The pressed key's box uses alpha 0x80 and the others 0x30, so only its opacity marks
            // it.
            paint.setColor(ColorUtils.setAlphaComponent(textColor, i == pressedKey ? 0x80 : 0x30));
            canvas.drawRoundRect(key, inset * 2, inset * 2, paint);
            paint.setColor(textColor);
            // Subtracting half the sum of ascent and descent centres the letter vertically in the
            // box.
            canvas.drawText(getKeyLabel(i), key.centerX(), key.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
