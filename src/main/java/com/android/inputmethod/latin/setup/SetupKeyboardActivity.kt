/*
 * Walks the user through two system screens, the input settings and the keyboard picker, and reads
 * the outcome in checkSteps. checkSteps runs on onResume and whenever the window regains focus,
 * because the picker closes without this activity pausing. While the keyboard is not yet active,
 * exactly one step can be tapped.
 */
package com.android.inputmethod.latin.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.ikeyboard.theme.pink.crystal.butterfly.R
import hh.KeyboardStatus

/**
 * The keyboard setup: step 1 enables this app's keyboard in the system's settings, step 2 chooses
 * it in the system's picker. It finishes with RESULT_OK once this keyboard is the selected one.
 */
class SetupKeyboardActivity : AppCompatActivity() {
    private lateinit var stepEnable: View
    private lateinit var stepSelect: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setup_keyboard_activity)
        // !! throws at once if the layout lacks either view.
        stepEnable = findViewById<View>(R.id.stepEnable)!!
        stepSelect = findViewById<View>(R.id.stepSelect)!!
        stepEnable.setOnClickListener { startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)) }
        stepSelect.setOnClickListener {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
        }
    }

    override fun onResume() {
        super.onResume()
        checkSteps()
    }

    /** The picker is a window over this one: its choice is known when the focus comes back. */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            checkSteps()
        }
    }

    private fun checkSteps() {
        // Being the active keyboard already implies both steps are done, so nothing else is
        // checked.
        if (KeyboardStatus.isKeyboardActive(this)) {
            setResult(RESULT_OK)
            finish()
            return
        }
        val enabled = KeyboardStatus.isKeyboardEnabled(this)
        // Example: when enabled is false, step 1 can be tapped and step 2 cannot; after enabling,
        // the two swap.
        stepEnable.isEnabled = !enabled
        stepSelect.isEnabled = enabled
    }

    /**
     * createIntent stores the bundle under "extra_bundle".
     */
    companion object {
        /** The bundle tells the setup where it was started from. */
        fun createIntent(context: Context, bundle: Bundle?): Intent =
            Intent(context, SetupKeyboardActivity::class.java).putExtra("extra_bundle", bundle)
    }
}
