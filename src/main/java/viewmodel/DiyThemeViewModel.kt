/*
 * Prepares a DIY theme from a picked picture and tracks its save and unlock flow. Construction
 * copies the picture into app storage and builds customTheme from the copy. It then registers a
 * rewarded-ad listener, which onCleared() removes. The factory reads the picture Uri from the
 * screen's intent, and the screen observes saveState and the failure flags.
 */
package viewmodel

import adbase.RewardAdListener
import adplacement.PurchaseHelper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ch.CustomTheme
import com.bralerix.plugin.manager.App
import home.KeyboardHomeFragment
import service.ServiceLocator
import service.ServiceType
import setting.SettingService
import java.io.File
import java.io.IOException

/** Where a DIY theme stands: PURCHASE until the rewarded ad pays for saving it, then APPLY. */
enum class SaveState {
    PURCHASE,
    APPLY
}

/**
 * A new DIY theme made from the picture picked on the keyboard home: the picture, copied into the
 * app's files, is its background; its keys are white and its sound is the keyboard's key sound.
 * customTheme is null when there is no picture. themeItem is the theme once saved.
 * theme: the picture could not be read; unlockFailure: the rewarded ad closed with no reward.
 * The other flags have no source on this screen yet.
 */
class DiyThemeViewModel(picture: Uri?) : ViewModel() {
    /**
     * Starts at PURCHASE, one of the only two states.
     */
    val mutableSaveState = MutableLiveData(SaveState.PURCHASE)
    val saveState: LiveData<SaveState> = mutableSaveState
    val mutableApplySuccess = MutableLiveData<Boolean>()
    val applySuccess: LiveData<Boolean> = mutableApplySuccess
    /**
     * Set true by copy() when reading or writing the picture fails. It is declared above
     * customTheme so that it already exists when copy() runs during construction; declared below
     * it, copy()'s failure path would hit a null field.
     */
    val theme = MutableLiveData<Boolean>()
    val unlockFailure = MutableLiveData<Boolean>()
    val timeoutError: LiveData<Boolean> = MutableLiveData()
    val saveFailure: LiveData<Boolean> = MutableLiveData()
    val purchaseFailure: LiveData<Boolean> = MutableLiveData()
    val purchaseTimeoutError: LiveData<Boolean> = MutableLiveData()
    val saveTimeoutError: LiveData<Boolean> = MutableLiveData()
    val loadFailure: LiveData<Boolean> = MutableLiveData()
    val loadTimeoutError: LiveData<Boolean> = MutableLiveData()
    val isUnlockNeeded: LiveData<Boolean> = MutableLiveData()
    val isSaveNeeded: LiveData<Boolean> = MutableLiveData()
    var themeItem: CustomTheme? = null
    /**
     * Built once during construction; no picture, or a failed copy, leaves it null.
     */
    val customTheme: CustomTheme? = picture?.let { copy(it) }?.let { file ->
        CustomTheme().apply {
            background = file.path
            textColor = Color.WHITE
            // Takes the sound currently set in the keyboard's settings.
            sound = (ServiceLocator.getService(ServiceType.SERVICE_SETTING) as SettingService).sound
        }
    }

    private val rewardListener = object : RewardAdListener() {
        override fun onAdClosed(oid: String) {
            // rewarded comes from RewardAdListener; closing the ad without a reward raises
            // unlockFailure.
            if (!rewarded) {
                unlockFailure.value = true
            }
        }
    }

    init {
        // Paired with onCleared(), so the listener lives exactly as long as this view model.
        PurchaseHelper.addAdListener(rewardListener)
    }

    override fun onCleared() {
        PurchaseHelper.removeAdListener(rewardListener)
    }

    /** The picture as a file of the app's own (files/diy/<time>), or null when it can't be read. */
    private fun copy(picture: Uri): File? = try {
        // Named by the current time in milliseconds, so each copy gets its own file.
        val file = File(App.getContext().filesDir, "diy/" + System.currentTimeMillis())
        // Creates the diy folder when it is missing.
        file.parentFile!!.mkdirs()
        // use closes both streams even when the copy throws.
        App.getContext().contentResolver.openInputStream(picture)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        file
    } catch (e: IOException) {
        theme.value = true
        null
    }
}

/** Builds the view model from the picture in the screen's intent (KeyboardHomeFragment.EXTRA_DIY_BACKGROUND). */
class DiyThemeViewModelFactory(private val intent: Intent) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DiyThemeViewModel(intent.getParcelableExtra(KeyboardHomeFragment.EXTRA_DIY_BACKGROUND)) as T
}
