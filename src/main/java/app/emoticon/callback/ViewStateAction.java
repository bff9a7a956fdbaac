/*
 * Switches the emoticon content screen's layout from a ViewState value. Each handled ordinal shows
 * exactly one of the loading, error or empty views, or the content, and hides the others through
 * the activity's binding. The content case also restyles the list and hides the preview, icon and
 * title. It returns Unit so Kotlin code can use it as a one-argument function.
 */
package app.emoticon.callback;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import viewstate.ViewState;

public final class ViewStateAction extends Lambda implements Function1 {
    public final EmoticonContentActivity activity;

    @Override
    public final Object invoke(Object viewState) {
        ViewState state = (ViewState) viewState;
        // A null state leaves every view as it is.
        if (state != null) {
            // Dispatches on the enum's declaration position, so reordering ViewState's constants
            // changes which layout each value selects; ordinals past 3 match no case and change
            // nothing.
            switch (state.ordinal()) {
                // Ordinal 0: only the loading view is shown, and content is turned off.
                case 0:
                    View loadingProgressBar;
                    loadingProgressBar = EmoticonContentActivity.getBinding(this.activity).loadingView;
                    loadingProgressBar.setVisibility(View.VISIBLE);

                    View linearLayout;
                    linearLayout = EmoticonContentActivity.getBinding(this.activity).emptyView;
                    linearLayout.setVisibility(View.GONE);
                    linearLayout = EmoticonContentActivity.getBinding(this.activity).errorView;
                    linearLayout.setVisibility(View.GONE);
                    EmoticonContentActivity.getBinding(this.activity).setContentVisible(false);
                    break;
                // Ordinal 1: only the error view is shown.
                case 1:
                    linearLayout = EmoticonContentActivity.getBinding(this.activity).errorView;
                    linearLayout.setVisibility(View.VISIBLE);

                    linearLayout = EmoticonContentActivity.getBinding(this.activity).emptyView;
                    linearLayout.setVisibility(View.GONE);
                    loadingProgressBar = EmoticonContentActivity.getBinding(this.activity).loadingView;
                    loadingProgressBar.setVisibility(View.GONE);
                    EmoticonContentActivity.getBinding(this.activity).setContentVisible(false);
                    break;
                // Ordinal 2: only the empty view is shown.
                case 2:
                    linearLayout= EmoticonContentActivity.getBinding(this.activity).emptyView;
                    linearLayout.setVisibility(View.VISIBLE);
                    loadingProgressBar = EmoticonContentActivity.getBinding(this.activity).loadingView;
                    loadingProgressBar.setVisibility(View.GONE);
                    linearLayout = EmoticonContentActivity.getBinding(this.activity).errorView;
                    linearLayout.setVisibility(View.GONE);
                    EmoticonContentActivity.getBinding(this.activity).setContentVisible(false);
                    break;
                // Ordinal 3: content is turned on first, then the three status views are hidden.
                case 3:
                    EmoticonContentActivity.getBinding(this.activity).setContentVisible(true);

                    linearLayout = EmoticonContentActivity.getBinding(this.activity).emptyView;
                    linearLayout.setVisibility(View.GONE);
                    linearLayout = EmoticonContentActivity.getBinding(this.activity).errorView;
                    linearLayout.setVisibility(View.GONE);
                    loadingProgressBar = EmoticonContentActivity.getBinding(this.activity).loadingView;
                    loadingProgressBar.setVisibility(View.GONE);

                    // The other cases do not make the preview, icon and title hidden here visible
                    // again, so they stay hidden after a later switch away from content.
                    View imageView = EmoticonContentActivity.getBinding(this.activity).ivPreview;
                    imageView.setVisibility(View.GONE);

                    RecyclerView recyclerView;
                    recyclerView = EmoticonContentActivity.getBinding(this.activity).rvEmoticons;
                    recyclerView.setBackgroundResource(R.drawable.bg_gray_border_corners_12dp);

                    ImageView ivIcon = EmoticonContentActivity.getBinding(this.activity).ivIcon;
                    // INVISIBLE, unlike GONE, keeps the icon's and title's layout space, so the
                    // surrounding views do not shift.
                    ivIcon.setVisibility(View.INVISIBLE);

                    View title = EmoticonContentActivity.getBinding(this.activity).tvTitle;
                    title.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return Unit.INSTANCE;
    }

    public ViewStateAction(EmoticonContentActivity activity) {
        super(1);
        this.activity = activity;
    }
}
