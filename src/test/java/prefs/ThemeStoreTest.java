/*
 * Tests on the one PrefsHelper held by PrefsHelper.Holder. They find themes by package for each
 * kind: built-in (the app itself), installed (a package added to Robolectric's package manager),
 * custom (saved through the store) and online (named when its pack download starts). They also
 * check that applying a theme changes the current theme and the stored suggestion colour.
 */
package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.bralerix.service.PackThemeDownloadService;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import builtinthemes.BuiltInTheme;
import ch.CustomTheme;
import dh.InstalledTheme;

@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PrefsHelper store = PrefsHelper.Holder.INSTANCE;

    @Test
    public void findsEachKindByPackage() {
        BuiltInTheme own = store.findBuiltInTheme(context.getPackageName());
        assertEquals(context.getString(R.string.app_name), own.name);
        assertNotNull(own.getDrawableByName("keyboard_preview"));
        // A package that is not the app's own gives no built-in theme.
        assertNull(store.findBuiltInTheme("com.example.other"));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.ikeyboard.theme.green.leaf";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(context.getPackageManager()).installPackage(installed);
        assertTrue(store.findThemeByPackage(installed.packageName) instanceof InstalledTheme);
        // The one package installed above is the only installed theme the store finds.
        assertEquals(1, store.getInstalledThemes().size());

        CustomTheme diy = new CustomTheme();
        diy.textColor = Color.RED;
        // saveCustomTheme gives back a theme whose packageName is the key to find it again.
        String diyPackage = store.saveCustomTheme(diy).packageName;
        assertEquals(Color.RED, ((CustomTheme) store.findThemeByPackage(diyPackage)).textColor);

        // An online theme is known by its name once its pack is asked for.
        PackThemeDownloadService.startDownload(context, "Blue Night Butterfly", "packs/x.zip", "com.example.night");
        assertEquals("Blue Night Butterfly", store.getOnlineTheme("com.example.night").name);
    }

    @Test
    public void applyingAThemeMakesItTheCurrentOne() {
        // Before any theme is applied, the app's own theme is current and colorSuggested holds the
        // colour from resources.
        assertEquals(context.getPackageName(), store.getCurrentTheme(context).packageName);
        assertEquals(ContextCompat.getColor(context, R.color.keyboard_suggested_color), store.getInt("colorSuggested", 0));

        CustomTheme diy = new CustomTheme();
        diy.textColor = Color.BLUE;
        // The test expects saving to set packageName on diy itself, since the next check reads it
        // from diy.
        store.applyTheme(store.saveCustomTheme(diy));
        assertEquals(diy.packageName, store.getCurrentTheme(context).packageName);
        // Applying copies the theme's text colour into colorSuggested: a textColor of BLUE reads
        // back as BLUE.
        assertEquals(Color.BLUE, store.getInt("colorSuggested", 0));
        assertNotNull(store.getAppliedTheme(diy.packageName));
    }
}
