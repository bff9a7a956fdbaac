/*
 * Tracks a theme download using the UnlockViewModel it shares with the host activity. On first
 * creation it sets the state to downloading. The observers then drive the progress bar, the status
 * text and the apply button, and a failed download dismisses the dialog. The apply tap goes back
 * to the view model.
 */
package com.bralerix.ui.themes.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.ikeyboard.theme.pink.crystal.butterfly.R
import dialog.BaseDialog
import unlock.UnlockViewModel

/**
 * The popup of a theme's download: its progress, then the apply action (posted as the shared
 * view model's apply event). It closes when the download fails.
 */
class ThemeDownloadDialog : BaseDialog() {
    private val unlockViewModel: UnlockViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.theme_download_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val progressBar = ViewCompat.requireViewById<ProgressBar>(view, R.id.pbDialogProgress)
        val statusText = ViewCompat.requireViewById<TextView>(view, R.id.tvDialogStatus)
        val applyButton = ViewCompat.requireViewById<TextView>(view, R.id.tvDialogApply)
        applyButton.setOnClickListener { unlockViewModel.apply() }
        if (savedInstanceState == null) {
            // Only on first creation, so a rotation does not reset a finished download to
            // downloading.
            unlockViewModel.updateState(UnlockViewModel.STATE_DOWNLOADING)
        }
        unlockViewModel.progress.observe(viewLifecycleOwner) { progressBar.progress = it }
        unlockViewModel.state.observe(viewLifecycleOwner) {
            // Only DOWNLOADED shows the success text and the apply button; every other state reads
            // as downloading.
            val done = it == UnlockViewModel.STATE_DOWNLOADED
            statusText.setText(if (done) R.string.download_theme_success_text else R.string.theme_downloading)
            applyButton.isVisible = done
        }
        // A true value closes the dialog; false is ignored.
        unlockViewModel.downloadFailed.observe(viewLifecycleOwner) {
            if (it) {
                dismiss()
            }
        }
    }

    companion object {
        /**
         * The arguments are passed through as given; the dialog itself never reads them.
         */
        fun newInstance(arguments: Bundle?) = ThemeDownloadDialog().apply { this.arguments = arguments }
    }
}
