/*
 * Holds eleven views as public final fields, each assigned once in the constructor. There is no
 * inflate method and no lookup here, and getRoot returns the FrameLayout root.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** The views of layout activity_sticker_detail (the screen finds them itself). */
public final class ActivityStickerDetailBinding implements ViewBinding {
    public final FrameLayout rootView;
    /**
     * A CardView here, whereas DiyThemeSaveBinding and ThemeDetailLayoutBinding use a FrameLayout
     * for a field of the same name.
     */
    public final CardView adContainer;
    public final AppCompatImageView ivClose;
    public final AppCompatImageView ivIcon;
    public final AppCompatImageView ivShare;
    public final ProgressBar pbDownloadPercent;
    public final RecyclerView rvList;
    public final AppCompatButton tvApply;
    public final AppCompatButton tvDownload;
    public final AppCompatTextView tvTitle;
    public final AppCompatButton tvUnlock;

    /**
     * Stores each argument as given, with no null checks. A null stays null until that field is
     * used.
     */
    public ActivityStickerDetailBinding(FrameLayout rootView, CardView adContainer, AppCompatImageView ivClose,
            AppCompatImageView ivIcon, AppCompatImageView ivShare, ProgressBar pbDownloadPercent, RecyclerView rvList,
            AppCompatButton tvApply, AppCompatButton tvDownload, AppCompatTextView tvTitle, AppCompatButton tvUnlock) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.ivClose = ivClose;
        this.ivIcon = ivIcon;
        this.ivShare = ivShare;
        this.pbDownloadPercent = pbDownloadPercent;
        this.rvList = rvList;
        this.tvApply = tvApply;
        this.tvDownload = tvDownload;
        this.tvTitle = tvTitle;
        this.tvUnlock = tvUnlock;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
