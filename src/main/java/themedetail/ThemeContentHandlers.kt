/*
 * Each handler is an observer that draws one piece of view model state on the theme content page,
 * through a binding fetched afresh on every access. Handlers only write views or hand user results
 * back to the view model. They keep nothing but the activity.
 */
package themedetail

import admanager.RewardAdManager
import adbase.RewardListener
import analytics.Analytics
import androidx.core.view.isVisible
import app.themedetail.UnlockState
import bindings.ThemeContentBinding
import com.bralerix.plugin.manager.App
import com.bralerix.ui.theme.detail.ThemeContentActivity
import com.bumptech.glide.Glide
import com.ikeyboard.theme.pink.crystal.butterfly.R
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.kika.kikaguide.moduleBussiness.theme.model.Theme
import tracking.ShareTracker

// What each LiveData of ThemeViewModel does to the theme content page.

private val ThemeContentActivity.page: ThemeContentBinding
    get() = ThemeContentActivity.getBinding(this)

/** Only keeps preloadState observed. */
object NoOpObserver : (Any?) -> Unit {
    override fun invoke(value: Any?) {}
}

/** Reports that the page shows the theme with this key. */
object ThemeDetailFlagHandler : (String) -> Unit {
    override fun invoke(key: String) {
        // Logs a show of the detail page with the tracker's shared params plus the theme's key.
        val params = ShareTracker.createParams(App.getContext())
        params.put("key", key)
        Analytics.logEvent(App.getContext(), "rs_detail_page", "show", params)
    }
}

class AuthorHandler(private val activity: ThemeContentActivity) : (Designer?) -> Unit {
    override fun invoke(author: Designer?) {
        // A null designer hides both the avatar and the name, and clears the name's text.
        activity.page.ivAuthorAvatar.isVisible = author != null
        activity.page.tvAuthorName.isVisible = author != null
        activity.page.tvAuthorName.text = author?.name
    }
}

class DownloadProgressHandler(private val activity: ThemeContentActivity) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        activity.page.setProgress(progress)
        // The bar and the label show the same number, so a progress of 42 reads as 42%.
        activity.page.setProgressText("$progress%")
    }
}

/** A failed load shows the error, whose retry loads again. */
class ErrorHandler(private val activity: ThemeContentActivity) : (Boolean) -> Unit {
    override fun invoke(error: Boolean) {
        activity.page.statusThemeContent.setErrorVisible(error)
        // The retry listener is set again on every change, error or not, so it is in place
        // whenever the error shows.
        activity.page.statusThemeContent.setRetryListener { activity.viewModel.load() }
    }
}

class UnlockHandler(private val activity: ThemeContentActivity) : (Boolean) -> Unit {
    override fun invoke(unlocked: Boolean) {
        // Only a change to true shows a toast; a false change shows nothing.
        if (unlocked) {
            activity.showToast(R.string.theme_unlocked)
        }
    }
}

/** One button at a time: unlock, download, the download's progress, or apply. */
class ButtonStateHandler(private val activity: ThemeContentActivity) : (UnlockState) -> Unit {
    override fun invoke(state: UnlockState) {
        val page = activity.page
        // REWARD_UNLOCK shows the ad unlock, FREE or UNLOCKED the download button, DOWNLOADING the
        // bar with its percent, and APPLIED or DOWNLOADED the apply button. Any other state hides
        // all of them.
        page.viewAdUnlock.isVisible = state == UnlockState.REWARD_UNLOCK
        page.tvThemeDownload.isVisible = state == UnlockState.FREE || state == UnlockState.UNLOCKED
        page.pbThemeDownload.isVisible = state == UnlockState.DOWNLOADING
        page.tvThemeProgress.isVisible = state == UnlockState.DOWNLOADING
        page.tvThemeApply.isVisible = state == UnlockState.APPLIED || state == UnlockState.DOWNLOADED
    }
}

class PriceHandler(private val activity: ThemeContentActivity) : (Int) -> Unit {
    override fun invoke(price: Int) {
        activity.page.tvThemePrice.setText(price)
    }
}

class ShareStateHandler(private val activity: ThemeContentActivity) : (Boolean) -> Unit {
    override fun invoke(shareable: Boolean) {
        activity.page.ivThemeShare.isVisible = shareable
    }
}

class ToastHandler(private val activity: ThemeContentActivity) : (Int) -> Unit {
    override fun invoke(message: Int) {
        // message is a string resource id, as in UnlockHandler.
        activity.showToast(message)
    }
}

class LoadingHandler(private val activity: ThemeContentActivity) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        activity.page.statusThemeContent.setLoadingVisible(loading)
    }
}

/** Shows the rewarded ad once per request, and hands its outcome to the view model. */
class RewardHandler(private val activity: ThemeContentActivity) : (Unit?) -> Unit {
    override fun invoke(request: Unit?) {
        // Ignores the null that this handler itself writes back.
        request ?: return
        // Clearing the request first means neither a later observer nor the next change shows the
        // ad again for the same request.
        activity.viewModel.reward.value = null
        RewardAdManager.addListener(object : RewardListener() {
            override fun onRewardEarned(oid: String) {
                // The listener removes itself on the first reward, so a later ad does not report
                // to this page.
                RewardAdManager.removeListener(this)
                activity.viewModel.onRewardResult(rewarded)
            }
        })
        RewardAdManager.show(activity)
    }
}

class DetailDataHandler(private val activity: ThemeContentActivity) : (Theme) -> Unit {
    override fun invoke(theme: Theme) {
        Glide.with(activity).load(theme.preview).into(activity.page.imagePreview)
        activity.page.tvThemeName.text = theme.name
    }
}

class ApplyStateHandler(private val activity: ThemeContentActivity) : (Boolean) -> Unit {
    override fun invoke(applied: Boolean) {
        activity.page.tvThemeApply.setText(if (applied) R.string.theme_applied else R.string.apply)
    }
}
