package app.emoticon.callback;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity;

import in.m_2;

import sn.l_2;

import tn.k_2;

import textutil.TextUtils2;

import util.DimenUtils;

import n1.h_2;

import transform.RoundedCornersTransform;

public final class LoadUrlIconAction extends k_2 implements l_2 {
    public final EmoticonContentActivity activity;

    @Override
    public final Object invoke(Object url) {
        String urlPath = (String) url;
        // A null or empty url returns at once without starting a load, so ivIcon keeps whatever it
        // showed before.
        if ((urlPath != null && !TextUtils2.isEmpty(urlPath) ? 0 : 1) != 0) {
            return m_2.a;
        } else {
            // The same placeholder drawable is passed to both w and k. Corners are rounded by 2
            // dp.
            RequestBuilder requestBuilder = (RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(this.activity).load(urlPath).w(R.drawable.placeholder_icon)).k(R.drawable.placeholder_icon)).apply(((h_2) new h_2().c()).H(new RoundedCornersTransform(DimenUtils.dpToPx(this.activity, 2.0F))));

            // The binding is read from the activity at call time.
            ImageView imageView = EmoticonContentActivity.getBinding(this.activity).ivIcon;
            requestBuilder.into(imageView);
            return m_2.a;
        }
    }

    public LoadUrlIconAction(EmoticonContentActivity activity) {
        super(1);
        this.activity = activity;
    }
}
