/*
 * All state lives in the private theme_store preferences file or the LocalThemeManager singleton,
 * so one shared instance in Holder is enough. findThemeByPackage is the single resolver, and
 * getCurrentTheme and getAppliedTheme are built on it. applyTheme writes the current package and
 * its suggestion colour together, then sends ACTION_THEME_CHANGED as a local broadcast so that
 * listeners read the store again. getInt first applies the current theme, which is the built-in
 * one, when no current theme is stored yet, so its reads never see an empty store.
 */
package prefs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralerix.plugin.manager.App;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import builtinthemes.BuiltInTheme;
import ch.CustomTheme;
import dh.InstalledTheme;
import downloadedthemes.DownloadedTheme;
import theme.LocalThemeManager;
import themes.ThemeItem;

/**
 * The theme store, in SharedPreferences and the app's files. It finds each kind of theme by its
 * package: this app's own (built-in), installed theme apps, downloaded packs, DIY themes and
 * themes only known from the server (online); it saves DIY themes, applies a theme and answers
 * the current one, whose suggestion colour it keeps as "colorSuggested".
 */
public final class PrefsHelper {
    /**
     * Built eagerly; INSTANCE, instance and Companion.instance are all the same object, so callers
     * may use any of the three names.
     */
    public static final class Holder {
        public static final PrefsHelper INSTANCE = new PrefsHelper();
        public static final PrefsHelper instance = INSTANCE;
    }

    public static final class Companion {
        public static final PrefsHelper instance = Holder.INSTANCE;
    }

    /** Sent through LocalBroadcastManager when a theme is applied or saved. */
    public static final String ACTION_THEME_CHANGED = "com.kikatech.action.THEME_CHANGED";
    /** Theme apps installed beside this one share the start of its package name. */
    private static final String THEME_PACKAGE_PREFIX = "com.ikeyboard.theme.";
    /**
     * Key of the applied theme's package name.
     */
    private static final String KEY_CURRENT = "current_theme";
    /**
     * Prefix of each DIY theme's JSON; the key is this prefix plus the theme's package name, e.g.
     * a theme saved at 123 ms is stored under custom_theme:custom.123.
     */
    private static final String KEY_CUSTOM = "custom_theme:";
    /**
     * Prefix of themes known from the server; the stored value is the theme's display name.
     */
    private static final String KEY_ONLINE = "online_theme:";

    public final LocalThemeManager localThemes = LocalThemeManager.Holder.INSTANCE;

    /**
     * Looked up on every call rather than kept; the theme store has this one private file.
     */
    public static SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("theme_store", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        // Until a theme is applied, the current theme is this app's own.
        if (!preferences().contains(KEY_CURRENT)) {
            // With nothing stored, getCurrentTheme resolves to the built-in theme, so this stores
            // its package and suggestion colour and broadcasts before the read below.
            applyTheme(getCurrentTheme(App.getContext()));
        }
        return preferences().getInt(key, defValue);
    }

    /** Any theme on the device by its package: DIY, downloaded, installed or this app's own. */
    public ThemeItem findThemeByPackage(String packageName) {
        // The order decides which theme wins when a package is in several stores: a DIY entry
        // beats a downloaded pack, which beats an installed app. The result is null only when no
        // store knows the package.
        ThemeItem theme = findCustomTheme(packageName);
        if (theme == null) {
            theme = findDownloadedTheme(packageName);
        }
        if (theme == null) {
            theme = findInstalledTheme(packageName);
        }
        return theme != null ? theme : findBuiltInTheme(packageName);
    }

    public BuiltInTheme findBuiltInTheme(String packageName) {
        Context context = App.getContext();
        // Matches only this app's own package name and builds a new BuiltInTheme on each call.
        return context.getPackageName().equals(packageName) ? new BuiltInTheme(context) : null;
    }

    public BuiltInTheme getBuiltInTheme(String packageName) {
        return findBuiltInTheme(packageName);
    }

    public DownloadedTheme findDownloadedTheme(String packageName) {
        // findThemeByPackage treats a null answer as no downloaded pack for that package.
        return localThemes.find(packageName);
    }

    public DownloadedTheme getDownloadedTheme(String packageName) {
        return localThemes.find(packageName);
    }

    public boolean isThemeDownloaded(String packageName) {
        return localThemes.isDownloaded(packageName);
    }

    /** Reads the downloaded packs again. */
    public void onThemeDownloaded() {
        // Call this after a pack finishes downloading, so that later lookups can find it.
        localThemes.reload();
    }

    public List<InstalledTheme> getInstalledThemes() {
        List<InstalledTheme> themes = new ArrayList<>();
        // Scans every installed package and keeps the ones findInstalledTheme accepts; flags 0
        // asks for no extra package details.
        for (PackageInfo info : App.getContext().getPackageManager().getInstalledPackages(0)) {
            InstalledTheme theme = findInstalledTheme(info.packageName);
            if (theme != null) {
                themes.add(theme);
            }
        }
        return themes;
    }

    private InstalledTheme findInstalledTheme(String packageName) {
        Context context = App.getContext();
        // Accepts only packages under the theme prefix, and never this app itself even if its name
        // matches; findBuiltInTheme covers this app.
        if (!packageName.startsWith(THEME_PACKAGE_PREFIX) || packageName.equals(context.getPackageName())) {
            return null;
        }
        try {
            // A package context lets InstalledTheme read the other app's resources. A package
            // removed between listing and lookup throws NameNotFoundException here, which gives
            // null.
            return new InstalledTheme(context.createPackageContext(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private CustomTheme findCustomTheme(String packageName) {
        // A missing key gives null, and a stored string that is not a valid JSON object also gives
        // null rather than an error.
        String json = preferences().getString(KEY_CUSTOM + packageName, null);
        try {
            return json == null ? null : new CustomTheme(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Stores a DIY theme under a package of its own, and gives it back as the saved theme. */
    public CustomTheme saveCustomTheme(CustomTheme theme) {
        // The save time in milliseconds also serves as the package suffix, so every save gets a
        // new key, e.g. 123 gives custom.123; saving the same object twice stores two entries.
        theme.metaData.timeStamp = System.currentTimeMillis();
        theme.packageName = "custom." + theme.metaData.timeStamp;
        if (theme.name == null) {
            theme.name = "diy";
        }
        // The suggestion colour follows the text colour, so applying this theme later stores that
        // colour as colorSuggested.
        theme.colorSuggested = theme.textColor;
        // apply() updates memory at once and writes to disk later; the returned theme already
        // carries its new package name.
        preferences().edit().putString(KEY_CUSTOM + theme.packageName, theme.toJson().toString()).apply();
        return theme;
    }

    /** Remembers a theme from the server, known by its name until its pack is downloaded. */
    public void addOnlineTheme(String name, String packageName) {
        // A later call with the same package overwrites the stored name.
        preferences().edit().putString(KEY_ONLINE + packageName, name).apply();
    }

    public ThemeItem getOnlineTheme(String packageName) {
        String name = preferences().getString(KEY_ONLINE + packageName, null);
        return name == null ? null : new ThemeItem(name, packageName);
    }

    /** The theme of that package if it is the applied one, else null. */
    public ThemeItem getAppliedTheme(String packageName) {
        // Null for any package that is not the stored current one, including when no theme has
        // been applied yet.
        return packageName.equals(preferences().getString(KEY_CURRENT, null)) ? findThemeByPackage(packageName) : null;
    }

    /** The applied theme, or this app's own while none is (or the applied one is gone). */
    public ThemeItem getCurrentTheme(Context context) {
        // With nothing stored, this app's own package is looked up, which gives the built-in
        // theme; a stored package that no store knows any more also falls back to it.
        ThemeItem theme = findThemeByPackage(preferences().getString(KEY_CURRENT, context.getPackageName()));
        return theme != null ? theme : findBuiltInTheme(context.getPackageName());
    }

    public void applyTheme(ThemeItem theme) {
        // The package and the suggestion colour go in one edit, so readers see both change
        // together.
        preferences().edit().putString(KEY_CURRENT, theme.packageName)
                .putInt("colorSuggested", theme.colorSuggested).apply();
        // apply() has already updated memory, so receivers that read the preferences see the new
        // theme.
        notifyThemeChanged();
    }

    public void saveTheme(ThemeItem theme) {
        // Saving here means applying, with the same write and broadcast.
        applyTheme(theme);
    }

    public void notifyThemeChanged() {
        // LocalBroadcastManager delivers only within this app's process.
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent(ACTION_THEME_CHANGED));
    }
}
