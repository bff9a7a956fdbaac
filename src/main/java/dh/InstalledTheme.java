/*
 * Adds nothing to BuiltInTheme; all that differs is the context passed in, the other theme app's.
 */
package dh;

import android.content.Context;

import builtinthemes.BuiltInTheme;

/** A theme app installed on the device beside this one; it shows its own resources. */
public class InstalledTheme extends BuiltInTheme {
    public InstalledTheme(Context themeContext) {
        super(themeContext);
    }
}
