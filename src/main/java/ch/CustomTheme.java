/*
 * Stores a user-made theme as JSON and reads it back. toJson writes the required keys and leaves
 * out each optional part that is null. The JSON constructor reads that shape back, so null fields
 * come back null. Only textColor is stored, so a loaded theme takes it for colorSuggested too.
 */
package ch;

import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import themes.ThemeItem;

/**
 * A do-it-yourself theme: a background picture (a file path), the key text colour, a key sound
 * and a button effect. The store saves it under a package of its own ("custom." + time stamp).
 */
public class CustomTheme extends ThemeItem {
    public String background;
    public String sound;
    public ButtonEffect buttonEffect;
    public boolean isSaved;
    public final MetaData metaData = new MetaData();

    public static class ButtonEffect {
        public int type;
        public int id;
    }

    public static class MetaData {
        /** When the theme was saved, in milliseconds. */
        public long timeStamp;
    }

    public CustomTheme() {
    }

    /** A theme as toJson wrote it. */
    public CustomTheme(JSONObject json) throws JSONException {
        name = json.getString("name");
        packageName = json.getString("packageName");
        // toJson leaves out a null background or sound, so the fallback null gives back the same
        // null.
        background = json.optString("background", null);
        sound = json.optString("sound", null);
        textColor = colorSuggested = json.getInt("textColor");
        metaData.timeStamp = json.getLong("timeStamp");
        // The effect is saved only when one exists, so the presence of effectType alone tells
        // whether an effect is read.
        if (json.has("effectType")) {
            buttonEffect = new ButtonEffect();
            buttonEffect.type = json.getInt("effectType");
            buttonEffect.id = json.getInt("effectId");
        }
        // Anything built from JSON has already been stored, so it counts as saved.
        isSaved = true;
    }

    public JSONObject toJson() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("packageName", packageName);
        map.put("textColor", textColor);
        map.put("timeStamp", metaData.timeStamp);
        if (background != null) {
            map.put("background", background);
        }
        if (sound != null) {
            map.put("sound", sound);
        }
        if (buttonEffect != null) {
            map.put("effectType", buttonEffect.type);
            map.put("effectId", buttonEffect.id);
        }
        return new JSONObject(map);
    }

    /** Every picture of a custom theme is its background. */
    @Override
    public Drawable getDrawableByName(String name) {
        // The name is ignored, and the file is decoded from its path again on every call.
        return background == null ? null : Drawable.createFromPath(background);
    }
}
