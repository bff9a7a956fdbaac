/*
 * A horizontal toolbar for a theme try-out screen, with a back button, a theme logo and a title,
 * that fills the title and logo from whichever theme source knows a package name. loadTheme falls
 * back to updateFromCurrentTheme on an empty name, uses the app's name and launcher icon for the
 * app's own package, and otherwise asks the shared PrefsHelper instance for built-in, downloaded,
 * online, then applied themes. Back-button clicks go to navigationListener, which callers set
 * after construction.
 */
package com.bralerix.ui.tryout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import themes.ThemeItem;
import prefs.PrefsHelper;

import utils.ViewUtils;

import com.kika.modulesystem.R;

import builtinthemes.BuiltInTheme;

import downloadedthemes.DownloadedTheme;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class TryToolBarLayout extends LinearLayout {

    /**
     * Same value as LinearLayout.HORIZONTAL, so the three children sit side by side in one row.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;

    /**
     * Stays null until a caller sets it, and a back click then does nothing.
     */
    public Function0<Unit> navigationListener;
    public AppCompatImageView backButton;
    public AppCompatImageView themeLogo;
    public AppCompatTextView titleView;

    public TryToolBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(ORIENTATION_HORIZONTAL);
        // attachToRoot is true, so the inflated children join this layout directly; the
        // findViewById calls below only find them because they run after this inflate.
        LayoutInflater.from(context).inflate(com.ikeyboard.theme.pink.crystal.butterfly.R.layout.tryout_toolbar_layout, this, true);
        backButton = findViewById(com.ikeyboard.theme.pink.crystal.butterfly.R.id.ivBack);
        themeLogo = findViewById(com.ikeyboard.theme.pink.crystal.butterfly.R.id.ivThemeLogo);
        titleView = findViewById(com.ikeyboard.theme.pink.crystal.butterfly.R.id.tvTitle);
        // The field is read at click time, so a listener set after construction still takes
        // effect.
        backButton.setOnClickListener(view -> {
            if (navigationListener != null) {
                navigationListener.invoke();
            }
        });
    }

    private void setTitle(CharSequence title) {
        // A null title becomes an empty string, so getThemeName returns "" rather than "null".
        titleView.setText(title == null ? "" : title);
    }

    /**
     * A null drawable hides the logo and leaves any earlier image in place; a drawable shows it
     * again.
     */
    private void setIconDrawable(Drawable iconDrawable) {
        if (iconDrawable != null) {
            themeLogo.setImageDrawable(iconDrawable);
            ViewUtils.show(themeLogo);
        } else {
            ViewUtils.hide(themeLogo);
        }
    }

    public final void loadTheme(String themePackageName) {
        // The name must be non-null, since length() is called on it.
        if (themePackageName.length() == 0) {
            updateFromCurrentTheme();
            return;
        }

        // The app's own package shows the app name and launcher icon.
        if (getContext().getPackageName().equals(themePackageName)) {
            setTitle(getContext().getString(R.string.app_name));
            // Sets the image without going through setIconDrawable, so the logo is shown here even
            // if an earlier theme hid it.
            themeLogo.setImageResource(com.ikeyboard.theme.pink.crystal.butterfly.R.drawable.ic_icon);
            ViewUtils.show(themeLogo);
            return;
        }

        // Otherwise look the theme up in each source in turn, first match wins.
        final PrefsHelper prefsHelper = PrefsHelper.Companion.instance;
        final BuiltInTheme builtInTheme = prefsHelper.getBuiltInTheme(themePackageName);
        if (builtInTheme != null) {
            setTitle(builtInTheme.name);
            setIconDrawable(builtInTheme.getDrawableByName("keyboard_preview"));
            return;
        }

        final DownloadedTheme downloadedTheme = prefsHelper.getDownloadedTheme(themePackageName);
        if (downloadedTheme == null) {
            final ThemeItem onlineTheme = prefsHelper.getOnlineTheme(themePackageName);
            if (onlineTheme == null) {
                final ThemeItem appliedTheme = prefsHelper.getAppliedTheme(themePackageName);
                // When no source matches, the title and logo keep whatever they last showed.
                if (appliedTheme != null) {
                    setTitle(appliedTheme.name);
                    setIconDrawable(appliedTheme.getIconDrawable());
                }
            } else {
              setTitle(onlineTheme.name);
              setIconDrawable(onlineTheme.getIconDrawable());
            }
        } else {
          setTitle(downloadedTheme.name);
          // Downloaded themes load their preview with loadDrawable, while built-in themes use
          // getDrawableByName.
          setIconDrawable(downloadedTheme.loadDrawable("keyboard_preview"));
        }
    }

    public final void updateFromCurrentTheme() {
        final ThemeItem currentTheme = PrefsHelper.Companion.instance
                .getCurrentTheme(getContext());
        // With no current theme the toolbar is left unchanged.
        if (currentTheme == null) {
            return;
        }

        String currentThemeName = currentTheme.packageName;
        String displayTitle = currentTheme.name;
        Drawable themeDrawable = null;

        // The app name and icon are used only for a BuiltInTheme whose package is the app's own;
        // any other theme with that package keeps its own name.
        if (currentTheme instanceof BuiltInTheme && getContext().getPackageName().equals(currentThemeName)) {
            displayTitle = getContext().getString(R.string.app_name);
            themeDrawable = ContextCompat.getDrawable(getContext(), com.ikeyboard.theme.pink.crystal.butterfly.R.drawable.ic_icon);
        }

        setTitle(displayTitle);
        // Images are tried in order: app icon, then keyboard_preview, then the theme icon; the
        // first non-null one is used.
        if (themeDrawable == null) {
            themeDrawable = currentTheme.getDrawableByName("keyboard_preview");
        }
        if (themeDrawable == null) {
            themeDrawable = currentTheme.getIconDrawable();
        }
        if (themeDrawable != null) {
            themeLogo.setImageDrawable(themeDrawable);
            ViewUtils.show(themeLogo);
        } else {
            ViewUtils.hide(themeLogo);
        }
    }

    public final String getThemeName() {
        // Reads back the last title set rather than a stored name.
        return titleView.getText().toString();
    }

    public final void setNavigationListener(Function0<Unit> action) {
        navigationListener = action;
    }
    public final Function0<Unit> getNavigationListener() {
        return navigationListener;
    }
}
