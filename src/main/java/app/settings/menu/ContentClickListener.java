/*
 * Carries one clipboard row's text to the adapter's view holder, which does the pasting.
 */
package app.settings.menu;

import android.view.View;

/**
 * Pastes a clipboard row's text: ClipboardViewHolder.onClick reads it from the tapped view's tag
 * and posts it to the keyboard as ClipboardEvent 17.
 */
public final class ContentClickListener implements View.OnClickListener {

    public final ClipboardViewHolder.ClipboardAdapter owner;
    public final String content;

    /** action: 0, paste, the only one. */
    public ContentClickListener(ClipboardViewHolder.ClipboardAdapter owner, String content, int action) {
        this.owner = owner;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The text travels in the tapped view's tag, so it is set just before the holder reads it,
        // and each tap carries its own row's text.
        v.setTag(content);
        owner.viewHolder.onClick(v);
    }
}
