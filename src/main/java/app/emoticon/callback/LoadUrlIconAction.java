/*
 * Kotlin one-argument callback that loads an image from a URL string into the emoticon content
 * screen's icon view with Glide, using the same placeholder and rounded center-crop as the
 * resource-id callback.
 */
package app.emoticon.callback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import android.text.TextUtils;

import utils.DimenUtils;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public final class LoadUrlIconAction extends Lambda implements Function1 {
    public final EmoticonContentActivity activity;

    @Override
    public final Object invoke(Object url) {
        String urlPath = (String) url;
        // TextUtils.isEmpty treats null and "" alike, so either one returns early and leaves the
        // icon view's current image in place.
        if (urlPath == null || TextUtils.isEmpty(urlPath)) {
            return Unit.INSTANCE;
        } else {
            // The same drawable is passed to both placeholder and error. Corners are rounded by 2
            // dp.
            RequestBuilder requestBuilder = Glide.with(this.activity).load(urlPath).placeholder(R.drawable.placeholder_icon).error(R.drawable.placeholder_icon).apply(new RequestOptions().centerCrop().transform(new RoundedCorners(DimenUtils.dpToPx(this.activity, 2.0F))));

            // The target view is looked up through the activity's static binding accessor on each
            // call rather than held here.
            requestBuilder.into(EmoticonContentActivity.getBinding(this.activity).ivIcon);
            return Unit.INSTANCE;
        }
    }

    public LoadUrlIconAction(EmoticonContentActivity activity) {
        super(1);
        this.activity = activity;
    }
}
