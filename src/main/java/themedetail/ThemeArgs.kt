/*
 * Reads the theme page's extras and builds its ThemeViewModel from them, whatever class is asked
 * for. A missing key becomes an empty string, while a missing source or designer stays null. The
 * deprecated untyped getSerializableExtra reads the designer.
 */
package themedetail

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kika.kikaguide.moduleBussiness.theme.model.Designer

/** The theme content page's intent extras, and the factory of its view model from them. */
class ThemeArgs(private val intent: Intent) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ThemeViewModel(
        intent.getStringExtra(KEY).orEmpty(),
        intent.getStringExtra(KEY_SOURCE),
        intent.getSerializableExtra(KEY_DESIGNER) as Designer?,
    ) as T

    companion object {
        /** The theme's key or its package name. */
        const val KEY = "key"
        /** Where the page was opened from. */
        const val KEY_SOURCE = "key_source"
        /** The Designer whose page opened this one. */
        const val KEY_DESIGNER = "key_designer"
    }
}
