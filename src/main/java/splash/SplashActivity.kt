package splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import main.MainActivity
import partner.EntryNavigator

/** The launcher: shows the splash, then the main screen or the screen a push names. */
class SplashActivity : AppCompatActivity(), EntryNavigator {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SplashFragment()).commit()
        }
    }

    override fun navigateDefault() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun navigateWithData(data: String) {
        navigateDefault()
    }
}
