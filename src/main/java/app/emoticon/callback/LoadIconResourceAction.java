/*
 * Kotlin one-argument callback that loads a drawable resource id into the emoticon content
 * screen's icon view with Glide, center-cropped with 2 dp rounded corners and a placeholder shown
 * while loading and on error.
 */
package app.emoticon.callback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import utils.DimenUtils;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class LoadIconResourceAction extends Lambda implements Function1 {
    public final EmoticonContentActivity activity;

    @Override
    public final Object invoke(Object num) {
        Integer res = (Integer) num;
        // Only the id 0 is skipped; null is not, and goes on to Glide's load call.
        if (res == null || res != 0) {
            // The 2 dp radius is converted to pixels using the activity's screen density.
            RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new RoundedCorners(DimenUtils.dpToPx(this.activity, 2.0F)));
            RequestBuilder requestBuilder = Glide.with(this.activity).load(res).placeholder(R.drawable.placeholder_icon).error(R.drawable.placeholder_icon).apply(requestOptions);
            requestBuilder.into(EmoticonContentActivity.getBinding(this.activity).ivIcon);
        }
        return Unit.INSTANCE;
    }

    public LoadIconResourceAction(EmoticonContentActivity activity) {
        super(1);
        this.activity = activity;
    }
}
