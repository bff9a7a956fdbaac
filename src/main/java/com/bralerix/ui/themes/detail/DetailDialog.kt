/*
 * Shows a sticker pack's state using the DownloadViewModel it shares with the host activity, so
 * the dialog and the page see one state. The dialog is created with a start state in its arguments
 * and pushes that state into the view model on first creation only. After that, the state observer
 * derives every view: text, progress bar and the one button. A tap on the button always goes to
 * onAction, whatever the state.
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
import download.DownloadViewModel

/**
 * The popup of a sticker pack (the sticker twin of ThemeDownloadDialog, on its layout): it offers
 * the rewarded ad while the pack is locked, then shows the download's progress and, once the pack
 * is added, the apply action.
 */
class DetailDialog : BaseDialog() {
    /**
     * Scoped to the activity, so the instance outlives the dialog's own recreation and is the same
     * one the host page uses.
     */
    private val downloadViewModel: DownloadViewModel by activityViewModels()

    val isDialogShowing get() = isShowing

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.theme_download_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val progressBar = ViewCompat.requireViewById<ProgressBar>(view, R.id.pbDialogProgress)
        val statusText = ViewCompat.requireViewById<TextView>(view, R.id.tvDialogStatus)
        val actionButton = ViewCompat.requireViewById<TextView>(view, R.id.tvDialogApply)
        actionButton.setOnClickListener { downloadViewModel.onAction() }
        // Only on first creation: after a rotation the view model already holds a later state, and
        // the argument would roll it back.
        if (savedInstanceState == null) {
            downloadViewModel.updateState(requireArguments().getInt(KEY_STATE))
        }
        downloadViewModel.progress.observe(viewLifecycleOwner) { progressBar.progress = it }
        // UNLOCK shows the unlock hint with the bar hidden and the button reading unlock.
        // DOWNLOADING shows the bar and hides the button. Any other state shows the added text,
        // the bar and the apply button.
        downloadViewModel.state.observe(viewLifecycleOwner) {
            val unlock = it == DownloadViewModel.STATE_UNLOCK
            statusText.setText(when (it) {
                DownloadViewModel.STATE_UNLOCK -> R.string.sticker_unlock_hint
                DownloadViewModel.STATE_DOWNLOADING -> R.string.sticker_downloading
                else -> R.string.sticker_added
            })
            progressBar.isVisible = !unlock
            actionButton.isVisible = it != DownloadViewModel.STATE_DOWNLOADING
            actionButton.setText(if (unlock) R.string.unlock else R.string.apply)
        }
    }

    companion object {
        private const val KEY_STATE = "state"

        fun newUnlockDialog(arguments: Bundle?) = create(arguments, DownloadViewModel.STATE_UNLOCK)

        fun newDownloadDialog(arguments: Bundle?) = create(arguments, DownloadViewModel.STATE_DOWNLOADING)

        private fun create(arguments: Bundle?, state: Int) = DetailDialog().apply {
            // Copies the caller's Bundle rather than changing it, treats null as empty, and
            // overwrites any entry already under KEY_STATE.
            this.arguments = Bundle(arguments ?: Bundle.EMPTY).apply { putInt(KEY_STATE, state) }
        }
    }
}
