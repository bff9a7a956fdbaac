/*
 * Looks up the layout's views once, keeps the three variables in fields and applies them all
 * whenever any one of them changes. Each setter marks the binding dirty and asks for a rebind;
 * executeBindings then sets one click listener on eight views, the progress on the bar and the
 * text beside it.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bralerix.ui.weiget.StatusPageView;
import com.ikeyboard.theme.pink.crystal.butterfly.R;

/**
 * Data binding of layout activity_theme_content, written by hand as the data-binding compiler
 * would write it. Its variables: clickListener (every button of the page), progress
 * (pb_theme_download) and progressText (tv_theme_progress), applied on the next frame.
 */
public class ThemeContentBinding extends ViewDataBinding {
    public final TextView ivThemeContentClose;
    public final ImageView imagePreview;
    public final TextView tvThemeName;
    public final ImageView ivAuthorAvatar;
    public final TextView tvAuthorName;
    public final TextView ivThemeShare;
    public final TextView tvThemePrice;
    public final TextView viewAdUnlock;
    public final TextView tvThemeDownload;
    public final TextView tvThemeApply;
    public final ProgressBar pbThemeDownload;
    public final TextView tvThemeProgress;
    public final StatusPageView statusThemeContent;

    private View.OnClickListener clickListener;
    private int progress;
    private String progressText;
    private boolean dirty;

    public ThemeContentBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells ViewDataBinding that no observable fields are watched, so onFieldChange is
        // never asked.
        super(bindingComponent, root, 0);
        ivThemeContentClose = root.findViewById(R.id.iv_theme_content_close);
        imagePreview = root.findViewById(R.id.image_preview);
        tvThemeName = root.findViewById(R.id.tv_theme_name);
        ivAuthorAvatar = root.findViewById(R.id.iv_author_avatar);
        tvAuthorName = root.findViewById(R.id.tv_author_name);
        ivThemeShare = root.findViewById(R.id.iv_theme_share);
        tvThemePrice = root.findViewById(R.id.tv_theme_price);
        viewAdUnlock = root.findViewById(R.id.view_ad_unlock);
        tvThemeDownload = root.findViewById(R.id.tv_theme_download);
        tvThemeApply = root.findViewById(R.id.tv_theme_apply);
        pbThemeDownload = root.findViewById(R.id.pb_theme_download);
        tvThemeProgress = root.findViewById(R.id.tv_theme_progress);
        // A view missing from the layout leaves its field null; for the eight buttons, the bar and
        // the progress text the first bind then throws.
        statusThemeContent = root.findViewById(R.id.status_theme_content);
        // Tags the root with this binding, so data binding can find it from the view.
        setRootTag(root);
        // Schedules the first bind, so a null listener, progress 0 and null text are applied even
        // if no setter is ever called.
        invalidateAll();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Each setter rebinds all three variables, not just its own.
        invalidateAll();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidateAll();
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Reads and writes of the flag share this lock with hasPendingBindings and
        // executeBindings.
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    /** The variables have no BR ids here: they are set through their setters only. */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the views change, so a setter called during the bind marks it dirty
            // again and asks for another pass.
            dirty = false;
        }
        // The name, price and status views get no listener; a null listener clears the eight that
        // do.
        View[] buttons = {ivThemeContentClose, imagePreview, ivAuthorAvatar, tvAuthorName, ivThemeShare, viewAdUnlock,
                tvThemeDownload, tvThemeApply};
        for (View button : buttons) {
            button.setOnClickListener(clickListener);
        }
        pbThemeDownload.setProgress(progress);
        tvThemeProgress.setText(progressText);
    }
}
