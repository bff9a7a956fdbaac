/*
 * Kotlin one-argument callback that fills the emoticon list: given a non-empty list, it sets a
 * gray rounded background on the container and attaches a new adapter built from that list.
 */
package app.emoticon.callback;

import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity;

import kotlin.Unit;

import emoticons.EmoticonAdapter;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class SetEmoticonListAction extends Lambda implements Function1 {
    public final EmoticonContentActivity activity;

    @Override
    public final Object invoke(Object lst) {
        ArrayList viewState = (ArrayList) lst;
        // A null or empty list changes nothing, so the previous adapter and background stay as
        // they were.
        if (viewState != null && !viewState.isEmpty()) {

            EmoticonContentActivity.getBinding(this.activity).emoticonContainer.setBackgroundResource(R.drawable.bg_gray_corners_12dp);
            EmoticonContentActivity.getBinding(this.activity).rvEmoticons.setAdapter(new EmoticonAdapter(this.activity, viewState));
        }
        return Unit.INSTANCE;
    }

    public SetEmoticonListAction(EmoticonContentActivity activity) {
        super(1);
        this.activity = activity;
    }
}
