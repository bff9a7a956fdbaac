/*
 * Wraps the theme_preview tree in the ViewBinding interface so it can sit as a nested binding, as
 * it does in DiyThemeSaveBinding. getRoot returns the LinearLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * The layout theme_preview, the DIY screen's keyboard preview: preview.PreviewHolder finds and fills its views,
 * so only the root is kept of those the screen hands over.
 */
public final class ThemePreviewBinding implements ViewBinding {
    public final LinearLayout rootView;

    public ThemePreviewBinding(LinearLayout rootView, FrameLayout addition, View divider1, View divider2,
            FrameLayout iconContainer4, FrameLayout iconContainer5, FrameLayout iconContainer6,
            FrameLayout iconContainer8, FrameLayout keyTagContainer1, FrameLayout keyTagContainer10,
            FrameLayout keyTagContainer2, FrameLayout keyTagContainer3, FrameLayout keyTagContainer4,
            FrameLayout keyTagContainer5, FrameLayout keyTagContainer6, FrameLayout keyTagContainer7,
            FrameLayout keyTagContainer8, FrameLayout keyTagContainer9, FrameLayout popup, FrameLayout popupContent) {
        // Stored as given, with no null check. A null root makes getRoot return null.
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
