package app.emoticon.callback;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.emoticon.ui.activity.EmoticonContentActivity;

import in.m_2;

import sn.l_2;

import tn.k_2;

import util.DimenUtils;

import n1.h_2;

import transform.RoundedCornersTransform;

public final class LoadIconResourceAction extends k_2 implements l_2 {
    public final EmoticonContentActivity activity;

    @Override
    public final Object invoke(Object num) {
        Integer res = (Integer) num;
        // Only the value 0 skips the load. A null value passes this check and goes on to load.
        if (res == null || res != 0) {
            // Uses the same 2 dp corner rounding and placeholder as the URL path in
            // LoadUrlIconAction.
            h_2 requestOptions = ((h_2) new h_2().c()).H(new RoundedCornersTransform(DimenUtils.dpToPx(this.activity, 2.0F)));
            RequestBuilder requestBuilder = (RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(this.activity).load(res).w(R.drawable.placeholder_icon)).k(R.drawable.placeholder_icon)).apply(requestOptions);
            ImageView imageView = EmoticonContentActivity.getBinding(this.activity).ivIcon;
            requestBuilder.into(imageView);
        }
        return m_2.a;
    }

    public LoadIconResourceAction(EmoticonContentActivity activity) {
        super(1);
        this.activity = activity;
    }
}
