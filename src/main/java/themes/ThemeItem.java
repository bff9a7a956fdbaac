/*
 * Base type for keyboard themes: name and package identify a theme, textColor and colorSuggested
 * colour it, and its pictures are fetched by name through getDrawableByName().
 */
package themes;

import android.graphics.drawable.Drawable;

/**
 * A keyboard theme, found by its package. Every kind (built-in, installed, downloaded, custom)
 * extends it; a theme only known from the server (online) is a plain ThemeItem with no pictures.
 * The pictures go by name: "keyboard_background", "keyboard_preview", "ic_icon".
 */
public class ThemeItem {
    public String name;
    public String packageName;
    /** The colour of the key labels. */
    public int textColor;
    /** The colour of the suggestions; the store keeps the current theme's as "colorSuggested". */
    public int colorSuggested;

    public ThemeItem() {
    }

    public ThemeItem(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    /** The theme's picture of that name, or null when it has none. */
    public Drawable getDrawableByName(String name) {
        // A plain ThemeItem holds no pictures, so here the answer is always null.
        return null;
    }

    public Drawable getIconDrawable() {
        // Null for a plain ThemeItem, because getDrawableByName() gives nothing here.
        return getDrawableByName("ic_icon");
    }
}
