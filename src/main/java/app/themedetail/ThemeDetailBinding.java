/*
 * Declares the state operations of a theme detail screen on top of a view binding, with two
 * variants that each inflate a different layout, check that its required children exist, and map
 * every operation onto their own views. Content comes from showInitialState or bindTheme. Download
 * progress uses resetProgress, showLoadingLayout and setDownloadProgress. The end states are
 * showReadyState, showDownloadButton, resetToDownload and showDownloadFailed. Each variant keeps
 * its Activity as the host for its ad placement and its generated layout binding, both set once in
 * the constructor. The activity variant reports errors with toasts and snackbars only. The full
 * variant routes loading and errors through a status page and drives one button whose label and
 * enabled flag change with the state.
 */
package app.themedetail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ads.AdPlacement;
import adunits.ThemeDetailAds;
import adunits.ThemeDetailFullAds;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.kika.kikaguide.moduleBussiness.theme.model.Designer;
import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.bralerix.ui.weiget.StatusPageView;
import com.bralerix.widget.RatioCardView;

import kotlin.Unit;
import databinding.ThemeDetailFullLayoutBinding;
import databinding.ThemeDetailLayoutBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import common.SafeClickListener;
import utils.ViewUtils;

/**
 * Every state operation is abstract, so each variant decides which views a state touches; getRoot
 * from ViewBinding is supplied by each variant from its generated layout binding.
 */
public abstract class ThemeDetailBinding implements ViewBinding {

    /**
     * Both variants return the closeIV view found during construction.
     */
    public abstract ImageView getCloseIcon();

    /**
     * The single callback is wired to every action control a variant has: two in the activity
     * layout, one in the full layout.
     */
    public abstract void bindClickListeners(final Function0<Unit> onClick);

    /**
     * The activity layout zeroes a bar and a percent label; the full layout zeroes only a bar.
     */
    public abstract void resetProgress();

    public abstract void showInitialState();

    public abstract void bindTheme(Theme theme);

    /**
     * The activity layout shows a completion icon and action text here; the full layout shows an
     * enabled button labelled apply.
     */
    public abstract void showReadyState();

    /**
     * The full variant hands onClick to its status page as the retry action.
     */
    public abstract void showConnectionError(final Function0<Unit> onClick);

    public abstract void setLoadingVisible(boolean loading);

    public abstract void showDownloadFailed();

    public abstract void showDownloadButton();

    public abstract void showAd();

    public abstract void showLoadingLayout();

    /**
     * In the activity variant this matches showDownloadButton; the full variant labels the button
     * unlock instead of download.
     */
    public abstract void resetToDownload();

    /**
     * The percentage is applied as given to the progress views.
     */
    public abstract void setDownloadProgress(int percentage);

    public abstract void hideDownloadStatus();

    /**
     * Variant over theme_detail_activity, with separate action text and download image controls,
     * an inline loading bar, a percent bar with a label and a download-complete icon. Connection
     * errors and download failures appear as transient messages and leave the views unchanged.
     */
    public static final class ThemeDetailActivityBinding extends ThemeDetailBinding {
        /**
         * Host passed to the ad placement in showAd.
         */
        public final Activity activity;
        public final ThemeDetailLayoutBinding binding;
        /**
         * Same view as binding.closeIV, kept for getCloseIcon.
         */
        public final AppCompatImageView closeIcon;

        public ThemeDetailActivityBinding(Activity activity) {
            this.activity = activity;
            // Inflated with no parent and attachToRoot false, so the root's layout params come
            // only from the layout file; the root must be a ConstraintLayout or the cast further
            // down fails.
            View view = activity.getLayoutInflater().inflate(R.layout.theme_detail_activity, null, false);
            // Each required child is looked up in turn; the id of the first missing one is reported.
            int missingId = R.id.adContainer;
            FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.adContainer);
            if (adContainer != null) {
                missingId = R.id.closeIV;
                AppCompatImageView closeIV = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.closeIV);
                if (closeIV != null) {
                    missingId = R.id.contentLayout;
                    // contentLayout is only checked for presence and is not passed to the
                    // generated binding.
                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.contentLayout) != null) {
                        missingId = R.id.descTV;
                        AppCompatTextView descTV = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.descTV);
                        if (descTV != null) {
                            missingId = R.id.iconIV;
                            AppCompatImageView iconIV = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iconIV);
                            if (iconIV != null) {
                                missingId = R.id.ivDownloadComplete;
                                AppCompatImageView ivDownloadComplete = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                        R.id.ivDownloadComplete);
                                if (ivDownloadComplete != null) {
                                    missingId = R.id.loadingBar;
                                    ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.loadingBar);
                                    if (loadingBar != null) {
                                        missingId = R.id.nameTV;
                                        AppCompatTextView nameTV = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.nameTV);
                                        if (nameTV != null) {
                                            missingId = R.id.pbDownloadPercent;
                                            ProgressBar pbDownloadPercent = (ProgressBar) ViewBindings.findChildViewById(view,
                                                    R.id.pbDownloadPercent);
                                            if (pbDownloadPercent != null) {
                                                missingId = R.id.promotionIV;
                                                AppCompatImageView promotionIV = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                                        R.id.promotionIV);
                                                if (promotionIV != null) {
                                                    missingId = R.id.tvAction;
                                                    AppCompatTextView tvAction = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                            R.id.tvAction);
                                                    if (tvAction != null) {
                                                        missingId = R.id.tvDownload;
                                                        AppCompatImageView tvDownload = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                                                R.id.tvDownload);
                                                        if (tvDownload != null) {
                                                            missingId = R.id.tvDownloadPercent;
                                                            AppCompatTextView tvDownloadPercent = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                    R.id.tvDownloadPercent);
                                                            if (tvDownloadPercent != null) {
                                                                // Both final fields are assigned only here; every
                                                                // other path falls through to the throw below.
                                                                this.binding = new ThemeDetailLayoutBinding((ConstraintLayout) view, adContainer,
                                                                        closeIV, descTV, iconIV, ivDownloadComplete, loadingBar, nameTV,
                                                                        pbDownloadPercent, promotionIV, tvAction, tvDownload, tvDownloadPercent);
                                                                this.closeIcon = closeIV;
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // For example, a layout that has every earlier child but lacks tvAction reports the
            // resource name of R.id.tvAction in the NullPointerException.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        @Override
        public void bindClickListeners(final Function0<Unit> onClick) {
            // tvAction and tvDownload each get their own wrapper but share the one callback, so
            // either control triggers the same action.
            AppCompatTextView tvAction = binding.tvAction;
            tvAction.setOnClickListener(new SafeClickListener(new ActivityActionClick(onClick)));

            AppCompatImageView tvDownload = binding.tvDownload;
            tvDownload.setOnClickListener(new SafeClickListener(new ActivityDownloadClick(onClick)));
        }

        @Override
        public ConstraintLayout getRoot() {
            return binding.rootView;
        }

        @Override
        public void hideDownloadStatus() {
            // Shows the completion icon and hides the inline loading bar; the percent bar and
            // label keep their current state.
            ViewUtils.show(binding.ivDownloadComplete);
            ViewUtils.hide(binding.loadingBar);
        }

        @Override
        public ImageView getCloseIcon() {
            return closeIcon;
        }

        @Override
        public void resetProgress() {
            // Zeroes the bar and label before hiding the label, so a later showLoadingLayout
            // starts from 0% instead of the last value; the bar's visibility is not changed here.
            binding.pbDownloadPercent.setProgress(0);
            binding.tvDownloadPercent.setText("0%");
            AppCompatTextView tvDownloadPercent = binding.tvDownloadPercent;
            ViewUtils.hide(tvDownloadPercent);
        }

        @Override
        public void showInitialState() {
            Context context = getRoot().getContext();
            // The guard returns before any view is touched, leaving the previous state in place.
            if (context == null) {
                return;
            }
            // Local drawables and the app name fill icon, preview and title; bindTheme later
            // writes to the same three views.
            binding.iconIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_notif));
            binding.promotionIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.keyboard_preview));
            binding.nameTV.setText(context.getString(com.kika.modulesystem.R.string.app_name));

            AppCompatTextView tvDesc = binding.descTV;
            // The setup title format receives the IME name as its one argument.
            tvDesc.setText(context.getString(
                R.string.kb_setup_title_theme_name,
                context.getString(R.string.ime_name)
            ));
            ViewUtils.show(tvDesc);

            // The download image gets its active background and is shown while the action text is
            // hidden, so the download control is the only action offered.
            binding.tvDownload.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_theme_download_active));
            AppCompatImageView tvDownload = binding.tvDownload;
            ViewUtils.show(tvDownload);
            AppCompatTextView tvAction = binding.tvAction;
            ViewUtils.hide(tvAction);
            hideProgressViews();
        }

        @Override
        public void bindTheme(Theme theme) {
            // Icon source: a non-empty pushIcon is used as is, and a null pushIcon falls back to
            // previewCompress. An empty pushIcon tries icon, then previewCompress if icon is null;
            // for example, pushIcon "" with icon null loads previewCompress.
            String it = theme.pushIcon;
            if (it == null) {
                it = theme.previewCompress;
            } else if (it.length() == 0) {
                it = theme.icon;
                if (it == null) {
                    it = theme.previewCompress;
                }
            }
            Glide.with(binding.iconIV).load(it).into(binding.iconIV);

            // The placeholder drawable is shown while the preview URL loads.
            Glide.with(binding.promotionIV).load(theme.preview).placeholder(R.drawable.promotion_theme_placeholder).into(binding.promotionIV);
            // This variant titles the screen with the theme name and re-shows the description that
            // showReadyState and showLoadingLayout hide.
            binding.nameTV.setText(theme.name);
            AppCompatTextView tvDesc = binding.descTV;
            ViewUtils.show(tvDesc);
        }

        @Override
        public void showReadyState() {
            // Description out, action text and completion icon in, percent views hidden; the
            // download image is left as it is.
            AppCompatTextView tvDesc = binding.descTV;
            ViewUtils.hide(tvDesc);
            AppCompatTextView tvAction = binding.tvAction;
            ViewUtils.show(tvAction);
            AppCompatImageView ivDownloadComplete = binding.ivDownloadComplete;
            ViewUtils.show(ivDownloadComplete);
            hideProgressViews();
        }

        @Override
        public void showConnectionError(final Function0<Unit> onClick) {
            Context context = getRoot().getContext();
            // Only a short toast; the views keep their current state.
            Toast.makeText(context, R.string.connection_error_network, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void setLoadingVisible(boolean loading) {
            ProgressBar loadingBar = binding.loadingBar;
            // Sets visibility directly, and GONE removes the bar from layout while hidden.
            loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showDownloadFailed() {
            // The snackbar anchors to the root view and leaves every control in its current state.
            Snackbar.make(getRoot(), R.string.download_failed, Snackbar.LENGTH_SHORT).show();
        }

        @Override
        public void showDownloadButton() {
            // Swaps the action text for the download image and hides the percent views.
            AppCompatTextView tvAction = binding.tvAction;
            ViewUtils.hide(tvAction);
            AppCompatImageView tvDownload = binding.tvDownload;
            ViewUtils.show(tvDownload);
            hideProgressViews();
        }

        @Override
        public void showAd() {
            // The shared ThemeDetailAds placement renders into adContainer, with the activity as
            // host.
            AdPlacement adPlacement = ThemeDetailAds.placement;
            FrameLayout adContainer = binding.adContainer;
            adPlacement.show(adContainer, activity);
        }

        @Override
        public void showLoadingLayout() {
            // Hides every content control, then shows the spinner and both percent views; calling
            // resetProgress first gives a 0% start.
            AppCompatTextView tvDesc = binding.descTV;
            ViewUtils.hide(tvDesc);
            AppCompatImageView ivDownloadComplete = binding.ivDownloadComplete;
            ViewUtils.hide(ivDownloadComplete);
            AppCompatTextView tvAction = binding.tvAction;
            ViewUtils.hide(tvAction);
            AppCompatImageView tvDownload = binding.tvDownload;
            ViewUtils.hide(tvDownload);

            ProgressBar loadingBar = binding.loadingBar;
            ViewUtils.show(loadingBar);

            ProgressBar pbDownloadPercent = binding.pbDownloadPercent;
            ViewUtils.show(pbDownloadPercent);
            AppCompatTextView tvDownloadPercent = binding.tvDownloadPercent;
            ViewUtils.show(tvDownloadPercent);
        }

        @Override
        public void resetToDownload() {
            // In this variant, resetting is the same as offering the download again.
            showDownloadButton();
        }

        @Override
        public void setDownloadProgress(int percentage) {
            // For example, 42 sets the bar to 42 and the label to "42%". The label shows the raw
            // value, while ProgressBar clamps its progress to its own range.
            binding.pbDownloadPercent.setProgress(percentage);
            binding.tvDownloadPercent.setText(percentage + "%");
        }

        /**
         * Used by showInitialState, showReadyState and showDownloadButton to clear the percent bar
         * and label together.
         */
        public final void hideProgressViews() {
            ProgressBar pbDownloadPercent = binding.pbDownloadPercent;
            ViewUtils.hide(pbDownloadPercent);
            AppCompatTextView tvDownloadPercent = binding.tvDownloadPercent;
            ViewUtils.hide(tvDownloadPercent);
        }
    }

    /**
     * Variant over theme_detail_full_activity. One button serves download, unlock and apply by
     * changing its label and enabled flag, a StatusPageView carries loading and error states, and
     * nameTV shows the designer.
     */
    public static final class ThemeDetailFullActivityBinding extends ThemeDetailBinding {
        public final Activity activity;
        public final ThemeDetailFullLayoutBinding binding;
        public final AppCompatImageView closeIcon;

        public ThemeDetailFullActivityBinding(Activity activity) {
            this.activity = activity;
            // Inflated with no parent and attachToRoot false; the root must be a ConstraintLayout
            // for the cast further down.
            View view = activity.getLayoutInflater().inflate(R.layout.theme_detail_full_activity, null, false);
            // Each required child is looked up in turn; the id of the first missing one is reported.
            int missingId = R.id.adContainer;
            CardView adContainer = (CardView) ViewBindings.findChildViewById(view, R.id.adContainer);
            if (adContainer != null) {
                missingId = R.id.cardThemePreview;
                // cardThemePreview and contentLayout are only checked for presence and are not
                // kept.
                if ((RatioCardView) ViewBindings.findChildViewById(view, R.id.cardThemePreview) != null) {
                    missingId = R.id.closeIV;
                    AppCompatImageView closeIV = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.closeIV);
                    if (closeIV != null) {
                        missingId = R.id.contentLayout;
                        if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.contentLayout) != null) {
                            missingId = R.id.flToolbar;
                            FrameLayout flToolbar = (FrameLayout) ViewBindings.findChildViewById(view, R.id.flToolbar);
                            if (flToolbar != null) {
                                missingId = R.id.iconIV;
                                AppCompatImageView iconIV = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iconIV);
                                if (iconIV != null) {
                                    missingId = R.id.nameTV;
                                    AppCompatTextView nameTV = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.nameTV);
                                    if (nameTV != null) {
                                        missingId = R.id.pbDownloadPercent;
                                        ProgressBar pbDownloadPercent = (ProgressBar) ViewBindings.findChildViewById(view,
                                                R.id.pbDownloadPercent);
                                        if (pbDownloadPercent != null) {
                                            missingId = R.id.promotionIV;
                                            AppCompatImageView promotionIV = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                                    R.id.promotionIV);
                                            if (promotionIV != null) {
                                                missingId = R.id.tvAction;
                                                AppCompatButton tvAction = (AppCompatButton) ViewBindings.findChildViewById(view,
                                                        R.id.tvAction);
                                                if (tvAction != null) {
                                                    missingId = R.id.viewDetailStatus;
                                                    StatusPageView viewDetailStatus = (StatusPageView) ViewBindings.findChildViewById(view,
                                                            R.id.viewDetailStatus);
                                                    if (viewDetailStatus != null) {
                                                        // Both final fields are assigned only here; every
                                                        // other path reaches the throw below.
                                                        this.binding = new ThemeDetailFullLayoutBinding((ConstraintLayout) view, adContainer,
                                                                closeIV, flToolbar, iconIV, nameTV, pbDownloadPercent, promotionIV,
                                                                tvAction, viewDetailStatus);
                                                        this.closeIcon = closeIV;
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reports the first missing child's resource name, e.g. R.id.tvAction's name when
            // every earlier child exists.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        @Override
        public ConstraintLayout getRoot() {
            return binding.rootView;
        }

        @Override
        public void hideDownloadStatus() {
            // Only the percent bar is hidden; this layout has no completion icon.
            ProgressBar pbDownloadPercent = binding.pbDownloadPercent;
            pbDownloadPercent.setVisibility(View.GONE);
        }

        @Override
        public ImageView getCloseIcon() {
            return closeIcon;
        }

        @Override
        public void bindClickListeners(final Function0<Unit> onClick) {
            // The button starts disabled. In this class only showReadyState, showDownloadButton
            // and resetToDownload enable it again.
            binding.tvAction.setEnabled(false);
            AppCompatButton tvAction = binding.tvAction;
            tvAction.setOnClickListener(new SafeClickListener(new FullActionClick(onClick)));
        }

        @Override
        public void resetProgress() {
            // Zeroes and then hides the bar, so the next showLoadingLayout starts empty.
            binding.pbDownloadPercent.setProgress(0);
            ProgressBar pbDownloadPercent = binding.pbDownloadPercent;
            pbDownloadPercent.setVisibility(View.GONE);
        }

        @Override
        public void showInitialState() {
            Context context = getRoot().getContext();
            if (context == null) {
                return;
            }
            binding.iconIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_notif));
            binding.promotionIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.keyboard_preview));
            binding.nameTV.setText(context.getString(com.kika.modulesystem.R.string.app_name));
            // Ends in the ready state, so the button is enabled and labelled apply right after the
            // local icon, preview and app name are set.
            showReadyState();
        }

        @Override
        public void bindTheme(Theme theme) {
            // Same icon fallback as the activity variant: a non-empty pushIcon, else icon for an
            // empty pushIcon, else previewCompress; here centerInside scales the image to fit
            // within iconIV.
            String it = theme.pushIcon;
            if (it == null) {
                it = theme.previewCompress;
            } else if (it.length() == 0) {
                it = theme.icon;
                if (it == null) {
                    it = theme.previewCompress;
                }
            }
            Glide.with(binding.iconIV).load(it).centerInside().into(binding.iconIV);

            Glide.with(binding.promotionIV).load(theme.preview).placeholder(R.drawable.promotion_theme_placeholder).into(binding.promotionIV);
            String designerName;
            Designer designer = theme.author;
            // Uses an empty title when author or its name is null, so nameTV never keeps the app
            // name written by showInitialState.
            if (designer == null || (designerName = designer.name) == null) {
                designerName = "";
            }
            binding.nameTV.setText(designerName);
        }

        @Override
        public void showReadyState() {
            // Enabling here undoes the disable from bindClickListeners; the label switches to
            // apply and the percent bar is hidden.
            binding.tvAction.setEnabled(true);
            AppCompatButton tvAction = binding.tvAction;
            tvAction.setVisibility(View.VISIBLE);
            binding.tvAction.setText(getRoot().getContext().getString(R.string.apply));
            hideProgressBar();
        }

        @Override
        public void showConnectionError(final Function0<Unit> onClick) {
            // The error page is shown and its retry listener replaced on every call, so the newest
            // callback replaces any earlier one.
            binding.viewDetailStatus.setErrorVisible(true);
            // Retry hides the error page and runs the callback.
            final class RetryAction extends Lambda implements Function0 {
                RetryAction() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    // Hiding comes first so that a callback which shows the error again is not
                    // undone afterwards.
                    binding.viewDetailStatus.setErrorVisible(false);
                    onClick.invoke();
                    return Unit.INSTANCE;
                }
            }
            binding.viewDetailStatus.setRetryListener(new RetryAction());
        }

        @Override
        public void setLoadingVisible(boolean loading) {
            // Loading is delegated to the status page instead of a bar in this layout.
            binding.viewDetailStatus.setLoadingVisible(loading);
        }

        @Override
        public void showDownloadFailed() {
            // After the toast, the button returns to its download state so another attempt can
            // start.
            Toast.makeText(getRoot().getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
            showDownloadButton();
        }

        @Override
        public void showDownloadButton() {
            // Download label with the button enabled and the percent bar hidden.
            binding.tvAction.setEnabled(true);
            AppCompatButton tvAction = binding.tvAction;
            tvAction.setVisibility(View.VISIBLE);
            binding.tvAction.setText(getRoot().getContext().getString(R.string.download));
            hideProgressBar();
        }

        @Override
        public void showAd() {
            // The card is made visible before the ThemeDetailFullAds placement renders into it,
            // with the activity as host.
            CardView cardView = binding.adContainer;
            cardView.setVisibility(View.VISIBLE);
            AdPlacement adPlacement = ThemeDetailFullAds.placement;
            adPlacement.show(cardView, activity);
        }

        @Override
        public void showLoadingLayout() {
            // Button out, percent bar in; this layout has no percent label to update.
            AppCompatButton tvAction = binding.tvAction;
            tvAction.setVisibility(View.GONE);
            ProgressBar pbDownloadPercent = binding.pbDownloadPercent;
            pbDownloadPercent.setVisibility(View.VISIBLE);
        }

        @Override
        public void resetToDownload() {
            // Same as showDownloadButton except that the label reads unlock.
            binding.tvAction.setEnabled(true);
            AppCompatButton tvAction = binding.tvAction;
            tvAction.setVisibility(View.VISIBLE);
            binding.tvAction.setText(getRoot().getContext().getString(R.string.unlock));
            hideProgressBar();
        }

        @Override
        public void setDownloadProgress(int percentage) {
            // Only the bar reflects progress, and ProgressBar clamps values outside its range.
            binding.pbDownloadPercent.setProgress(percentage);
        }

        /**
         * Hides the percent bar; called by showReadyState, showDownloadButton and resetToDownload.
         */
        public final void hideProgressBar() {
            ProgressBar pbDownloadPercent = binding.pbDownloadPercent;
            pbDownloadPercent.setVisibility(View.GONE);
        }
    }
}
