/*
 * Inflates the screen's binding in onCreate, shows it and walks the setup hooks, and keeps two
 * lifecycle flags that other code can poll.
 */
package base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's screens that show a view binding. onCreate inflates the binding, shows its root
 * and then calls the hooks in one fixed order: initStatusBar, setupStatusBar, initViews,
 * setupViews, setupRecyclerView, setUpObservers, observeData, onCreateDone. A screen overrides the
 * hooks it needs and either inflateBinding or createViewBinding.
 */
public abstract class BindingActivity<VB extends ViewBinding> extends AppCompatActivity {
    /**
     * Null until onCreate assigns it.
     */
    private VB binding;
    /** True once onDestroy has run. */
    public boolean destroyed;
    /** True between onStop and the next onStart. */
    public boolean stopped;

    public VB getBinding() {
        return binding;
    }

    /**
     * The default chain runs inflateBinding into createViewBinding, which throws, so a subclass
     * that overrides neither fails in onCreate.
     */
    public ViewBinding inflateBinding() {
        return createViewBinding();
    }

    public VB createViewBinding() {
        throw new IllegalStateException(getClass().getName() + " inflates no binding");
    }

    public void initStatusBar() {
    }

    public void setupStatusBar() {
    }

    public void initViews() {
    }

    public void setupViews() {
    }

    public void setupRecyclerView() {
    }

    public void setUpObservers() {
    }

    public void observeData() {
    }

    public void onCreateDone() {
    }

    /** The name under which analytics knows this screen. */
    public String getScreenName() {
        return getPageName();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked: a binding of another class passes here and fails only where it is
        // used as VB.
        binding = (VB) inflateBinding();
        // The root is shown before any hook runs, so every hook can reach the views.
        setContentView(binding.getRoot());
        initStatusBar();
        setupStatusBar();
        initViews();
        setupViews();
        setupRecyclerView();
        setUpObservers();
        observeData();
        onCreateDone();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        // Set before super.onStop, so code that runs during the stop already sees it.
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Likewise set before super.onDestroy.
        destroyed = true;
        super.onDestroy();
    }
}
