package com.android.inputmethod.latin.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The keyboard setup: enable this app's keyboard, then choose it. */
class SetupKeyboardActivity : AppCompatActivity() {

    companion object {
        /** The bundle tells the setup where it was started from. */
        fun createIntent(context: Context, bundle: Bundle?): Intent =
            Intent(context, SetupKeyboardActivity::class.java).putExtra("extra_bundle", bundle)
    }
}
