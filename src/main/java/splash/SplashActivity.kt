/*
 * Hosts SplashFragment as the whole content and, as EntryNavigator, opens the next screen when one
 * of its two methods is called.
 */
package splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bralerix.ui.themes.detail.ThemeDetailActivity
import main.MainActivity
import partner.EntryNavigator

/** The launcher: shows the splash, then the main screen or the screen a push names. */
class SplashActivity : AppCompatActivity(), EntryNavigator {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, so it is not replaced by a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SplashFragment()).commit()
        }
    }

    override fun navigateDefault() {
        // Opens the main screen, started from this activity's context.
        startActivity(Intent(this, MainActivity::class.java))
    }

    /** The push's data is the key or package name of the theme to show. */
    override fun navigateWithData(data: String) {
        startActivity(ThemeDetailActivity.createIntent(this, data))
    }
}
