/*
 * Holds the fragment's binding for the life of its view and runs the setup hooks right after that
 * view is created.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's fragments that show a view binding. The binding lives from onCreateView to
 * onDestroyView; once the view exists the hooks run in one fixed order: initViews, setupViews,
 * bindContent, bindViewModel, startAnimations. A fragment overrides the hooks it needs and either
 * inflateBinding or createViewBinding. The host calls setPreviewPlaying as the page shows and hides.
 */
public abstract class BindingFragment<VB extends ViewBinding> extends Fragment {
    /**
     * Null before onCreateView and after onDestroyView; code reading it outside the view's life
     * gets null.
     */
    public VB binding;

    public VB inflateBinding(LayoutInflater inflater, ViewGroup container) {
        throw new IllegalStateException(getClass().getName() + " inflates no binding");
    }

    /**
     * The chain here runs createViewBinding into inflateBinding, the reverse of BindingActivity,
     * and the default inflateBinding throws.
     */
    public ViewBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    public void initViews() {
    }

    public void setupViews() {
    }

    public void bindContent() {
    }

    public void bindViewModel() {
    }

    public void startAnimations() {
    }

    public void setPreviewPlaying(boolean playing) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (VB) createViewBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run once the root is in place, so each can use the binding.
        initViews();
        setupViews();
        bindContent();
        bindViewModel();
        startAnimations();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the destroyed view is not held through its binding.
        binding = null;
    }
}
