/*
 * The activity side of an emoticon pack page. It supplies the binding and a three-column grid,
 * then observes each LiveData of EmoticonContentViewModel. Each value is handed to an action
 * object through FunctionObserver. The static getBinding lets code that holds only the activity
 * reach its binding.
 */
package com.bralerix.emoticon.ui.activity;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import app.emoticon.callback.ConnectionErrorAction;
import app.emoticon.callback.LoadIconResourceAction;
import app.emoticon.callback.LoadUrlIconAction;
import app.emoticon.callback.SetEmoticonListAction;
import app.emoticon.callback.ViewStateAction;
import base.BindingActivity;
import databinding.ActivityEmoticonContentBinding;
import home.FunctionObserver;

/**
 * The page of one emoticon pack: loading, then its emoticons (tap one to copy it), or the empty
 * or the error view. Opened with the pack's key on the store in EXTRA_KEY.
 */
public class EmoticonContentActivity extends BindingActivity<ActivityEmoticonContentBinding> {
    public static final String EXTRA_KEY = "emoticon_key";

    /**
     * A public static route to the binding for code that holds the activity.
     */
    public static ActivityEmoticonContentBinding getBinding(EmoticonContentActivity activity) {
        return activity.getBinding();
    }

    @Override
    public ActivityEmoticonContentBinding createViewBinding() {
        return ActivityEmoticonContentBinding.inflate(getLayoutInflater());
    }

    @Override
    public void setupRecyclerView() {
        getBinding().rvEmoticons.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void observeData() {
        // ViewModelProvider(this) returns the same model across rotations. The default factory
        // fills its SavedStateHandle from the intent's extras, which is how EXTRA_KEY reaches the
        // model.
        EmoticonContentViewModel viewModel = new ViewModelProvider(this).get(EmoticonContentViewModel.class);
        // Every observer is tied to this activity's lifecycle. It gets values only while the
        // activity is started and is dropped when the activity is destroyed.
        viewModel.getViewState().observe(this, new FunctionObserver(new ViewStateAction(this)));
        viewModel.getTitle().observe(this, title -> getBinding().tvTitle.setText(title));
        viewModel.getIconUrl().observe(this, new FunctionObserver(new LoadUrlIconAction(this)));
        viewModel.getIconRes().observe(this, new FunctionObserver(new LoadIconResourceAction(this)));
        viewModel.getEmoticons().observe(this, new FunctionObserver(new SetEmoticonListAction(this)));
        // The same ConnectionErrorAction object serves every activity.
        viewModel.getDataError().observe(this, new FunctionObserver(ConnectionErrorAction.INSTANCE));
    }
}
