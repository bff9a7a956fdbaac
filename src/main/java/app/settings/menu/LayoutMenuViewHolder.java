/*
 * Drives the keyboard layout menu, where the user picks normal, split, one-handed or floating
 * mode. The constructor binds the four option groups and colors their text and icons with the
 * colorSuggested preference. It hides split when the board doesn't support it, then marks the
 * current mode by activating its group and showing that group's selected view. onClick switches
 * modes through SettingService, SettingsManager and the board helpers, turning off conflicting
 * modes first. It then calls clearViews, which nulls the group fields and hides the menu and
 * layout boards; any later click finds null groups and only hides the boards again.
 */
package app.settings.menu;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import board.BoardType;
import boardview.BoardView;
import com.android.inputmethod.latin.LatinIME;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import com.bralerix.event.app.AnalyticsLogger;
import com.bralerix.ikeyboarduirestruct.pageddragdropgrid.SettingsLinearLayout;
import device.DeviceUtils;
import floating.SettingsManager;
import holder.BaseViewHolder;
import keyboard.OneHandHelper;
import prefs.PrefsHelper;
import service.ServiceLocator;
import service.ServiceType;
import setting.SettingService;
import toolbar.ToolbarHelper;
import utils.DimenUtils;
import utils.KeyboardBoardHelper;

public final class LayoutMenuViewHolder extends BaseViewHolder implements View.OnClickListener {

    public Context context;
    public LatinIME ime;
    public ViewGroup normalGroup;
    public ViewGroup splitGroup;
    public ViewGroup oneHandGroup;
    public ViewGroup floatGroup;

    public AppCompatTextView normalText;
    public AppCompatTextView splitText;
    public AppCompatTextView oneHandText;
    public AppCompatTextView floatText;

    public AppCompatImageView normalIcon;
    public AppCompatImageView splitIcon;
    public AppCompatImageView oneHandIcon;
    public AppCompatImageView floatIcon;

    public int textColor;
    public boolean splitSupported;

    public LayoutMenuViewHolder(Context context1, View itemView) {
        super(itemView);
        context = context1;
        // The input method is taken from the static LatinIME instance at construction time and is
        // used only as the analytics context.
        ime = LatinIME.instance;
        final SettingsLinearLayout settingsLinearLayout = (SettingsLinearLayout) itemView;
        normalGroup = settingsLinearLayout.findViewById(androidx.core.R.id.normal);
        splitGroup = settingsLinearLayout.findViewById(R.id.split);
        oneHandGroup = settingsLinearLayout.findViewById(R.id.one_hand);
        floatGroup = settingsLinearLayout.findViewById(R.id.fl_float);

        normalText = settingsLinearLayout.findViewById(R.id.normal_text);
        splitText = settingsLinearLayout.findViewById(R.id.split_text);
        oneHandText = settingsLinearLayout.findViewById(R.id.one_hand_text);
        floatText = settingsLinearLayout.findViewById(R.id.float_text);

        normalIcon = settingsLinearLayout.findViewById(R.id.normal_img);
        splitIcon = settingsLinearLayout.findViewById(R.id.split_img);
        oneHandIcon = settingsLinearLayout.findViewById(R.id.one_hand_img);
        floatIcon = settingsLinearLayout.findViewById(R.id.float_img);

        // event
        normalGroup.setOnClickListener(this);
        splitGroup.setOnClickListener(this);
        oneHandGroup.setOnClickListener(this);
        floatGroup.setOnClickListener(this);
        // Split support is read once and used twice: to hide the split option, and to skip split
        // when the constructor detects the current mode.
        splitSupported = KeyboardBoardHelper.isSplitSupported();
        // text
        textColor = PrefsHelper.Holder.INSTANCE.getInt("colorSuggested", 0);
        normalText.setTextColor(textColor);
        splitText.setTextColor(textColor);
        oneHandText.setTextColor(textColor);
        floatText.setTextColor(textColor);
        // icon
        setIconDrawable(normalIcon, R.drawable.menu_layout_normal);
        setIconDrawable(splitIcon, R.drawable.menu_layout_slip);
        setIconDrawable(oneHandIcon, R.drawable.menu_layout_one_hand);
        setIconDrawable(floatIcon, R.drawable.menu_layout_float);

        final SettingService settingService = (SettingService) ServiceLocator.get(ServiceType.SERVICE_SETTING);

        // All four groups are deactivated before the mode is checked, so exactly one ends up
        // activated.
        normalGroup.setActivated(false);
        splitGroup.setActivated(false);
        oneHandGroup.setActivated(false);
        floatGroup.setActivated(false);

        if (!splitSupported) {
            splitGroup.setVisibility(View.GONE);
        }

        // The selected-marker margin is 35 dp on tablets and 12 dp otherwise, applied to all four
        // sides.
        int margin;
        if (SettingService.isTabletMode()) {
            margin = DimenUtils.dpToPx(context, 35.0F);
        } else {
            margin = DimenUtils.dpToPx(context, 12.0F);
        }

        final View view;
        // The current mode is chosen by priority: one-hand over split, split over floating,
        // floating over normal. Split counts only when supported, so an unsupported board whose
        // split flag is still set shows floating or normal instead.
        if (SettingService.isOneHandMode()) {
            oneHandGroup.setActivated(true);
            view = settingsLinearLayout.findViewById(R.id.one_hand_selected);
        } else if (splitSupported && settingService.isSplitMode()) {
            splitGroup.setActivated(true);
            view = settingsLinearLayout.findViewById(R.id.split_selected);
        } else if (OneHandHelper.isFloatingEnabled()) {
            floatGroup.setActivated(true);
            view = settingsLinearLayout.findViewById(R.id.float_selected);
        } else {
            normalGroup.setActivated(true);
            view = settingsLinearLayout.findViewById(R.id.normal_selected);
        }
        // The cast assumes the marker's parent gives it MarginLayoutParams. The params are set
        // back on the view so the new margins take effect.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(marginLayoutParams);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Nulling the groups is what makes later onClick calls bail out. Hiding both the menu board
     * and the layout board closes the menu after a choice.
     */
    public final void clearViews() {
        normalGroup = splitGroup = oneHandGroup = floatGroup = null;
        KeyboardBoardHelper.hideBoard(BoardType.BOARD_MENU);
        KeyboardBoardHelper.hideBoard(BoardType.BOARD_LAYOUT);
    }

    @Override
    public final void onClick(View v) {
        // A missing context or already-cleared groups only close the boards; no mode changes.
        if (context == null) {
            clearViews();
            return;
        }
        if (normalGroup == null || splitGroup == null || oneHandGroup == null || floatGroup == null) {
            clearViews();
            return;
        }
        // The highlight moves to the clicked group before the switch, so it changes even on
        // branches that return early.
        normalGroup.setActivated(false);
        splitGroup.setActivated(false);
        oneHandGroup.setActivated(false);
        floatGroup.setActivated(false);

        // One-hand state is read before any branch changes it, so each case acts on the mode as it
        // was at click time.
        final boolean isOneHandMode = SettingService.isOneHandMode();
        v.setActivated(true);

        SettingService settingService = (SettingService) ServiceLocator.get(ServiceType.SERVICE_SETTING);
        switch (v.getId()) {
            case androidx.core.R.id.normal: {
                AnalyticsLogger.reportEvent(ime, "keyboard_menu_layout", "normal", "item");
                // On devices that support floating mode, choosing normal only turns floating off
                // and returns. It leaves one-hand and split as they are and skips clearViews.
                // Elsewhere it leaves one-hand mode (showing letters and restoring the normal
                // board layout) and split mode, refreshing the toolbar and boards.
                if (DeviceUtils.supportFloatingMode()) {
                    SettingsManager.getInstance().setFloatingMode(false);
                    return;
                }
                if (isOneHandMode) {
                    SettingService.setOneHandMode(Boolean.FALSE);
                    LatinIME.instance.inputBoard.showLetters();
                    KeyboardBoardHelper.showBoard(BoardType.BOARD_INPUT, null);
                    BoardView boardView = (BoardView) KeyboardBoardHelper.getBoardView(BoardType.BOARD_INPUT);
                    if (boardView != null) {
                        boardView.setNormalLayout();
                    }
                }
                if (settingService.isSplitMode()) {
                    settingService.setSplitMode(false);
                    ToolbarHelper.refresh();
                    KeyboardBoardHelper.getBoardManager().refresh();
                }
                break;
            }
            case R.id.split: {
                // A keyboard already in split mode goes straight to clearViews. Otherwise floating
                // and one-hand are switched off first. Split is then enabled, and the toolbar and
                // board manager are refreshed to rebuild the layout.
                if (settingService.isSplitMode()) {
                    break;
                }
                if (OneHandHelper.isFloatingEnabled()) {
                    SettingsManager.getInstance().setFloatingMode(false);
                }
                if (isOneHandMode) {
                    LatinIME.instance.inputBoard.showLetters();
                    KeyboardBoardHelper.showBoard(BoardType.BOARD_INPUT, null);
                    SettingService.setOneHandMode(Boolean.FALSE);
                    BoardView boardView = (BoardView) KeyboardBoardHelper.getBoardView(BoardType.BOARD_INPUT);
                    if (boardView != null) {
                        boardView.setNormalLayout();
                    }
                }
                settingService.setSplitMode(true);
                ToolbarHelper.refresh();
                KeyboardBoardHelper.getBoardManager().refresh();
                AnalyticsLogger.reportEvent(ime, "keyboard_menu_layout", "split", "item");
                break;
            }
            case R.id.one_hand: {
                // Choosing one-hand when it is already on returns without clearViews. On
                // floating-capable devices it sets the flag, turns floating off and returns early.
                // Elsewhere it drops split, sets the flag, shows letters and applies the one-hand
                // layout to the input board.
                if (isOneHandMode) {
                    return;
                }
                AnalyticsLogger.reportEvent(ime, "keyboard_menu_layout", "one_hand", "item");
                if (DeviceUtils.supportFloatingMode()) {
                    SettingService.setOneHandMode(Boolean.TRUE);
                    SettingsManager.getInstance().setFloatingMode(false);
                    return;
                }
                if (settingService.isSplitMode()) {
                    settingService.setSplitMode(false);
                    ToolbarHelper.refresh();
                }
                SettingService.setOneHandMode(Boolean.TRUE);
                LatinIME.instance.inputBoard.showLetters();
                KeyboardBoardHelper.showBoard(BoardType.BOARD_INPUT, null);
                BoardView boardView = (BoardView) KeyboardBoardHelper.getBoardView(BoardType.BOARD_INPUT);
                if (boardView != null) {
                    boardView.setOneHandLayout();
                }
                break;
            }
            case R.id.fl_float: {
                // Already floating returns without clearViews. Otherwise split and one-hand are
                // cleared before floating is enabled, so only one mode stays on.
                if (OneHandHelper.isFloatingEnabled()) {
                    return;
                }
                if (settingService.isSplitMode()) {
                    settingService.setSplitMode(false);
                    ToolbarHelper.refresh();
                }
                if (isOneHandMode) {
                    SettingService.setOneHandMode(Boolean.FALSE);
                }
                SettingsManager.getInstance().setFloatingMode(true);
                AnalyticsLogger.reportEvent(ime, "keyboard_menu_layout", "float", "item");
                break;
            }
            default:
                break;
        }
        clearViews();
    }

    /**
     * Tints the drawable with textColor using MULTIPLY, so textColor must be set before this runs,
     * as the constructor does. A null view or a null drawable is skipped.
     */
    public final void setIconDrawable(AppCompatImageView view, int iconRes) {
        if (view == null) {
            return;
        }
        Drawable iconDrawable = ResourcesCompat.getDrawable(context.getResources(), iconRes, null);
        if (iconDrawable == null) {
            return;
        }
        iconDrawable.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
        view.setImageDrawable(iconDrawable);
    }
}
