package setup

import android.content.Context
import hh.KeyboardStatus

/** Whether a screen must open the keyboard setup before it acts. */
object KeyboardSetup {
    /** True while this app's keyboard is not both enabled and chosen. */
    fun isSetupNeeded(context: Context) = !KeyboardStatus.isKeyboardActive(context)

    /** The DIY screen's name for it. */
    fun needsSetup(context: Context) = isSetupNeeded(context)
}
