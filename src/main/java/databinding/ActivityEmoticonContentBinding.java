/*
 * Inflates activity_emoticon_content and looks up its views by id itself, unlike the bindings that
 * are handed ready views. inflate builds the tree, the private constructor fills the fields from
 * it, and setContentVisible toggles the list's container.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

/** The views of layout activity_emoticon_content; contentVisible shows or hides the emoticon list. */
public final class ActivityEmoticonContentBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView ivPreview;
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final FrameLayout emoticonContainer;
    public final RecyclerView rvEmoticons;
    public final ProgressBar loadingView;
    public final LinearLayout emptyView;
    public final LinearLayout errorView;

    /**
     * findViewById searches only this tree and returns null for an id the tree lacks, so that
     * field would be null.
     */
    private ActivityEmoticonContentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        ivPreview = rootView.findViewById(R.id.ivPreview);
        ivIcon = rootView.findViewById(R.id.ivIcon);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        emoticonContainer = rootView.findViewById(R.id.emoticonContainer);
        rvEmoticons = rootView.findViewById(R.id.rvEmoticons);
        loadingView = rootView.findViewById(R.id.loadingView);
        emptyView = rootView.findViewById(R.id.emptyView);
        errorView = rootView.findViewById(R.id.errorView);
    }

    public static ActivityEmoticonContentBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the tree is left unattached and the caller must set or add
        // getRoot() itself. The cast throws ClassCastException unless the layout's root is a
        // FrameLayout.
        return new ActivityEmoticonContentBinding((FrameLayout) inflater.inflate(R.layout.activity_emoticon_content, null));
    }

    public void setContentVisible(boolean contentVisible) {
        // GONE frees the container's space, unlike INVISIBLE.
        emoticonContainer.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
