/*
 * Inflates activity_sound_content through inflate and fills its four view fields by id lookups in
 * the private constructor. inflate is therefore the only way to get an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

/** The views of layout activity_sound_content. */
public final class ActivitySoundContentBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView imageView;
    public final TextView tvName;
    public final Button btnPlay;
    public final Button btnUse;

    /**
     * An id that is not in the tree leaves its field null.
     */
    private ActivitySoundContentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        imageView = rootView.findViewById(R.id.imageView);
        tvName = rootView.findViewById(R.id.tvName);
        btnPlay = rootView.findViewById(R.id.btnPlay);
        btnUse = rootView.findViewById(R.id.btnUse);
    }

    public static ActivitySoundContentBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so nothing is attached. A layout root other than a LinearLayout
        // fails the cast.
        return new ActivitySoundContentBinding((LinearLayout) inflater.inflate(R.layout.activity_sound_content, null));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
