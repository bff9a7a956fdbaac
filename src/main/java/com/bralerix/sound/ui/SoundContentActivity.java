/*
 * Shows one sound pack. The view model loads it, and observeData maps each of its LiveData onto
 * the page: the name to the title text, the cover address to an image loader, a data error to a
 * toast handler, and the fetched sound to the two buttons. Play and Use keep the state the layout
 * gives them until bindSound runs.
 */
package com.bralerix.sound.ui;

import androidx.lifecycle.ViewModelProvider;

import com.ikeyboard.theme.pink.crystal.butterfly.R;

import base.BindingActivity;
import databinding.ActivitySoundContentBinding;
import home.FunctionObserver;
import service.ServiceLocator;
import service.ServiceType;
import setting.SettingService;
import sound.SoundItem;
import sound.SoundPlayer;
import sound.ui.DataErrorToastHandler;
import sound.ui.SoundImageLoader;

/**
 * The page of one sound pack: its cover and name, Play (hear it) and Use (the keyboard's key
 * sound from now on). Opened with the pack's key on the store in EXTRA_KEY.
 */
public class SoundContentActivity extends BindingActivity<ActivitySoundContentBinding> {
    public static final String EXTRA_KEY = "sound_key";

    /**
     * A static way to reach the page's binding for code that holds only the activity.
     */
    public static ActivitySoundContentBinding getBinding(SoundContentActivity activity) {
        return activity.getBinding();
    }

    @Override
    public ActivitySoundContentBinding createViewBinding() {
        return ActivitySoundContentBinding.inflate(getLayoutInflater());
    }

    @Override
    public void observeData() {
        // The provider keeps one view model across recreation, so its load runs once per page. The
        // activity's default factory fills the SavedStateHandle from the intent extras, which is
        // how EXTRA_KEY reaches the view model.
        SoundContentViewModel viewModel = new ViewModelProvider(this).get(SoundContentViewModel.class);
        viewModel.getName().observe(this, name -> getBinding().tvName.setText(name));
        // FunctionObserver passes each emitted value to the function it wraps.
        viewModel.getImageUrl().observe(this, new FunctionObserver(new SoundImageLoader(this)));
        viewModel.getDataError().observe(this, new FunctionObserver(DataErrorToastHandler.INSTANCE));
        viewModel.getSound().observe(this, this::bindSound);
    }

    /** Play and Use work once the sound is here. */
    private void bindSound(SoundItem sound) {
        // Runs on every emission; the listeners are replaced each time, so the buttons always act
        // on the latest sound.
        getBinding().btnPlay.setEnabled(true);
        getBinding().btnPlay.setOnClickListener(v -> SoundPlayer.getInstance().play(sound));
        getBinding().btnUse.setEnabled(true);
        getBinding().btnUse.setOnClickListener(v -> {
            SoundPlayer.getInstance().setSound(sound);
            ((SettingService) ServiceLocator.get(ServiceType.SERVICE_SETTING)).setSoundEnabled(true);
            showToast(R.string.sound_applied);
        });
    }
}
