/*
 * A Kotlin one-argument function object that, when invoked, ignores its argument, shows a long
 * download-failed toast on the held fragment's activity and returns Unit.
 */
package app.themedetail;

import android.widget.Toast;

import com.bralerix.ui.themes.detail.ThemeDetailFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DownloadFailedToast extends Lambda implements Function1 {
    public final ThemeDetailFragment fragment;

    public DownloadFailedToast(ThemeDetailFragment themeDetailFragment) {
        // Arity 1 passed to Lambda matches the Function1 interface.
        super(1);
        this.fragment = themeDetailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // requireActivity throws if the fragment is detached.
        Toast.makeText(this.fragment.requireActivity(), com.ikeyboard.theme.pink.crystal.butterfly.R.string.download_failed, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
