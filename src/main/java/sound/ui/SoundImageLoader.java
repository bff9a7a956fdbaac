/*
 * Loads an image from a string source into the image view of a SoundContentActivity's binding via
 * Glide, with the request tied to that activity.
 */
package sound.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bralerix.sound.ui.SoundContentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SoundImageLoader extends Lambda<Unit> implements Function1<String, Unit> {
    public final SoundContentActivity activity;

    public SoundImageLoader(SoundContentActivity soundContentActivity) {
        super(1);
        this.activity = soundContentActivity;
    }

    @Override
    public final Unit invoke(String str) {
        // The same color resource is shown while loading and on failure, so a broken source looks
        // like the loading state. fitCenter scales the image to fit inside the view without
        // cropping.
        RequestBuilder request = Glide.with(this.activity).load(str).placeholder(com.ikeyboard.theme.pink.crystal.butterfly.R.color.item_default_background).error(com.ikeyboard.theme.pink.crystal.butterfly.R.color.item_default_background).apply(new RequestOptions().fitCenter());
        // The binding is read when invoke runs, not in the constructor, so the activity's views
        // must exist by then.
        request.into(SoundContentActivity.getBinding(this.activity).imageView);
        return Unit.INSTANCE;
    }
}
