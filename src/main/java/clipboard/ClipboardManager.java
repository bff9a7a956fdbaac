/*
 * Keeps the clipboard history as one list in memory. The list is loaded once, when the single
 * instance is first made, from the "clipboard" preferences file. After every change it is written
 * back whole, as a JSON array under "items": add, remove and updateItem all end in save. getAll
 * hands out that same list, not a copy.
 */
package clipboard;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.model.app.ClipBoardItem;
import com.bralerix.plugin.manager.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/** The keyboard's clipboard history: the texts copied while the keyboard runs, kept in the app's preferences. */
public final class ClipboardManager {
    private static ClipboardManager instance;

    /**
     * App.getContext needs the application's onCreate to have run before the first getInstance.
     */
    private final SharedPreferences prefs = App.getContext().getSharedPreferences("clipboard", Context.MODE_PRIVATE);
    private final ArrayList<ClipBoardItem> items = new ArrayList<>();

    public static ClipboardManager getInstance() {
        if (instance == null) {
            instance = new ClipboardManager();
        }
        return instance;
    }

    private ClipboardManager() {
        try {
            // A missing entry reads as "[]", which is an empty history.
            JSONArray array = new JSONArray(prefs.getString("items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                items.add(new ClipBoardItem(item.getString("content"), item.getLong("timestamp"), item.getBoolean("top")));
            }
        } catch (JSONException e) {
            // One malformed entry drops the whole history, so no half-read list is kept.
            items.clear();
        }
    }

    /** The items, in no order; callers sort them. */
    public Collection<ClipBoardItem> getAll() {
        return items;
    }

    /** A copied text becomes the newest item; a text already kept is only made the newest. */
    public void add(String content) {
        // Matching is by exact text. For example, copying "hi" twice keeps one item, with the
        // second copy's time.
        for (ClipBoardItem item : items) {
            if (content.equals(item.getContent())) {
                item.setTimestamp(System.currentTimeMillis());
                save();
                return;
            }
        }
        items.add(new ClipBoardItem(content, System.currentTimeMillis(), false));
        save();
    }

    /** Keeps a change made to one of the items. */
    public void updateItem(ClipBoardItem item) {
        // The item is one of the kept objects, changed in place by its caller, so saving the whole
        // list stores that change.
        save();
    }

    public void remove(ClipBoardItem item) {
        items.remove(item);
        save();
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (ClipBoardItem item : items) {
                array.put(new JSONObject().put("content", item.getContent())
                        .put("timestamp", item.getTimestamp()).put("top", item.isTop()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // apply changes the preferences in memory at once and writes the file in the background.
        prefs.edit().putString("items", array.toString()).apply();
    }
}
