package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** The views of layout theme_preview, the DIY screen's keyboard preview (preview.PreviewHolder fills it). */
public final class ThemePreviewBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout addition;
    public final View divider1;
    public final View divider2;
    public final FrameLayout iconContainer4;
    public final FrameLayout iconContainer5;
    public final FrameLayout iconContainer6;
    public final FrameLayout iconContainer8;
    /** The top row's keys, 1 to 10, each with its number tag. */
    public final FrameLayout[] keyTagContainers;
    public final FrameLayout popup;
    public final FrameLayout popupContent;

    public ThemePreviewBinding(LinearLayout rootView, FrameLayout addition, View divider1, View divider2,
            FrameLayout iconContainer4, FrameLayout iconContainer5, FrameLayout iconContainer6,
            FrameLayout iconContainer8, FrameLayout keyTagContainer1, FrameLayout keyTagContainer10,
            FrameLayout keyTagContainer2, FrameLayout keyTagContainer3, FrameLayout keyTagContainer4,
            FrameLayout keyTagContainer5, FrameLayout keyTagContainer6, FrameLayout keyTagContainer7,
            FrameLayout keyTagContainer8, FrameLayout keyTagContainer9, FrameLayout popup, FrameLayout popupContent) {
        this.rootView = rootView;
        this.addition = addition;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.iconContainer4 = iconContainer4;
        this.iconContainer5 = iconContainer5;
        this.iconContainer6 = iconContainer6;
        this.iconContainer8 = iconContainer8;
        keyTagContainers = new FrameLayout[] {keyTagContainer1, keyTagContainer2, keyTagContainer3, keyTagContainer4,
            keyTagContainer5, keyTagContainer6, keyTagContainer7, keyTagContainer8, keyTagContainer9, keyTagContainer10};
        this.popup = popup;
        this.popupContent = popupContent;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
