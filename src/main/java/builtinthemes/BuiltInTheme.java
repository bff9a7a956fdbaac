/*
 * Reads one theme out of one package's resources. The constructor takes that package's name,
 * Resources and app label from the given Context, and then looks up the two colours once. Pictures
 * are looked up again on every getDrawableByName call. Every lookup goes by name inside that
 * package, so it sees that package's resources and not this app's.
 */
package builtinthemes;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import themes.ThemeItem;

/**
 * A theme that an app carries in its own resources: this app's own theme, or an installed theme
 * app's. Its pictures and colours are that package's resources of the same names
 * (keyboard_background, keyboard_preview, ic_icon; keyboard_text_color, keyboard_suggested_color).
 */
public class BuiltInTheme extends ThemeItem {
    public final Resources resources;

    /** The theme of the package whose Context is given. */
    public BuiltInTheme(Context themeContext) {
        packageName = themeContext.getPackageName();
        resources = themeContext.getResources();
        name = themeContext.getApplicationInfo().loadLabel(themeContext.getPackageManager()).toString();
        textColor = getColorByName("keyboard_text_color");
        colorSuggested = getColorByName("keyboard_suggested_color");
    }

    /**
     * getIdentifier returns 0 when the package has no colour of that name, and the colour is then
     * 0, which is fully transparent.
     */
    private int getColorByName(String name) {
        int id = resources.getIdentifier(name, "color", packageName);
        return id == 0 ? 0 : ResourcesCompat.getColor(resources, id, null);
    }

    @Override
    public Drawable getDrawableByName(String name) {
        int id = resources.getIdentifier(name, "drawable", packageName);
        // A missing drawable gives null rather than an exception.
        return id == 0 ? null : ResourcesCompat.getDrawable(resources, id, null);
    }
}
