/*
 * Maps a layout id to its binding: only activity_theme_content has one, built over the inflated
 * root view, and every other id, tag or BR id gets null or 0, meaning no binding.
 */
package androidx.databinding;

import android.view.View;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

import bindings.ThemeContentBinding;

/**
 * The mapper that DataBindingUtil loads by this name (a Gradle build generates it): the binding
 * class of each data-binding layout of the app.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each call builds a new ThemeContentBinding, which looks up its views under this root and
        // schedules its first bind.
        if (layoutId == R.layout.activity_theme_content) {
            return new ThemeContentBinding(component, view);
        }
        return null;
    }

    /** No layout of the app binds several roots (a merge). */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /** The layouts carry no binding tags; bindings are found by layout id. */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
