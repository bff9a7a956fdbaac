/*
 * Builds a theme from a folder on disk: the constructor reads theme.json once into the inherited
 * fields, and pictures load by name only when asked for.
 */
package downloadedthemes;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import themes.ThemeItem;

/**
 * A theme pack downloaded from the store into the app's files: a folder named by its package that
 * holds theme.json (name, textColor, colorSuggested) and its pictures as name.png.
 */
public class DownloadedTheme extends ThemeItem {
    public final File folder;

    public DownloadedTheme(File folder) throws JSONException {
        this.folder = folder;
        packageName = folder.getName();
        // A missing theme.json or a missing key throws, so no object is built for an incomplete
        // pack.
        JSONObject json = new JSONObject(FilesKt.readText(new File(folder, "theme.json"), Charsets.UTF_8));
        name = json.getString("name");
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else.
        textColor = Color.parseColor(json.getString("textColor"));
        colorSuggested = Color.parseColor(json.getString("colorSuggested"));
    }

    /** The pack's picture of that name, or null when the pack has none. */
    public Drawable loadDrawable(String name) {
        // Asking for "background" reads background.png from the folder.
        return Drawable.createFromPath(new File(folder, name + ".png").getPath());
    }

    @Override
    public Drawable getDrawableByName(String name) {
        return loadDrawable(name);
    }
}
