/*
 * Observers that the DIY save screen attaches to its LiveData. One switches the ad-unlock and
 * Apply views by save state, one forwards the navigation flag to the activity, and the rest show a
 * fixed message when a flag turns true. Each holds the activity and reads its binding or calls
 * into it on every change.
 */
package errors

import androidx.lifecycle.Observer
import com.bralerix.themecreator.DiyThemeSaveActivity
import com.ikeyboard.theme.pink.crystal.butterfly.R
import utils.ViewUtils
import viewmodel.SaveState

/** The save state on the DIY screen: the unlock button until the theme is saved, then Apply. */
class NetworkErrorHandler(private val activity: DiyThemeSaveActivity) : Observer<SaveState> {
    override fun onChanged(value: SaveState) {
        val binding = activity.binding
        // PURCHASE keeps Apply hidden and lets the activity decide which ad views show; every
        // other state hides the ad background, the unlock text and the loading image, and shows
        // Apply.
        if (value == SaveState.PURCHASE) {
            ViewUtils.hide(binding.tvApply)
            activity.updateAdViews()
        } else {
            ViewUtils.hide(binding.bgAdView)
            ViewUtils.hide(binding.tvAdUnlock)
            ViewUtils.hide(binding.loadingIV)
            ViewUtils.show(binding.tvApply)
        }
    }
}

/** An applied theme goes on to the try-out (true); a saved one left by back just closes (false). */
class ApplyErrorHandler(private val activity: DiyThemeSaveActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.navigateAfterSave(value)
    }
}

/** Tells the user its message each time the flag it observes turns true. */
open class MessageHandler(private val activity: DiyThemeSaveActivity, private val message: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // False is ignored, so clearing a flag shows nothing; a flag still true is delivered again
        // when the observer becomes active again, which repeats its message.
        if (value) {
            activity.showToast(message)
        }
    }
}

/**
 * The subclasses only bind a string resource to MessageHandler; several share one resource, so
 * their flags read the same to the user.
 */
class TimeoutErrorHandler(activity: DiyThemeSaveActivity) : MessageHandler(activity, R.string.diy_error_timeout)

class ThemeErrorHandler(activity: DiyThemeSaveActivity) : MessageHandler(activity, R.string.diy_error_timeout)

class SaveErrorHandler(activity: DiyThemeSaveActivity) : MessageHandler(activity, R.string.diy_error_timeout)

class LoadErrorHandler(activity: DiyThemeSaveActivity) : MessageHandler(activity, R.string.diy_error_timeout)

class ServerErrorHandler(activity: DiyThemeSaveActivity) : MessageHandler(activity, R.string.diy_error_save)

class ShareErrorHandler(activity: DiyThemeSaveActivity) : MessageHandler(activity, R.string.connection_error_network)

class UnlockErrorHandler(activity: DiyThemeSaveActivity) : MessageHandler(activity, R.string.theme_unlock_no_reward)

class PurchaseErrorHandler(activity: DiyThemeSaveActivity) : MessageHandler(activity, R.string.diy_error_ad)

class ImageErrorHandler(activity: DiyThemeSaveActivity) : MessageHandler(activity, R.string.unlock_keyboard_theme_hint_text)

class DownloadErrorHandler(activity: DiyThemeSaveActivity) : MessageHandler(activity, R.string.diy_save_needed)
