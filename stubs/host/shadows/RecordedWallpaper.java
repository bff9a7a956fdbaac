/*
 * Stand-in for the system's wallpaper service under the app's host (Robolectric), registered for
 * every run in robolectric.properties: it keeps the picture that the app sets as the system
 * wallpaper. Robolectric's own WallpaperManager shadow can't be loaded on SDK 35: its methods name
 * a class that only SDK 36 has.
 */
package shadows;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

@Implements(WallpaperManager.class)
public class RecordedWallpaper {
    /** The picture set as the system wallpaper, or null. */
    public static Bitmap system;

    /**
     * Ignores crop, backup and which, and always returns 1; Android returns the new wallpaper's
     * id.
     */
    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
        system = BitmapFactory.decodeStream(data);
        return 1;
    }
}
