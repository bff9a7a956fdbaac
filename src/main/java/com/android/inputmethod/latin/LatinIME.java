/*
 * The input method service. onCreate registers the service on EventBus and listens to the system
 * clipboard, and onDestroy undoes both. onCreateInputView builds the view and the BoardManager.
 * onStartInputView needs those to exist, and it reapplies the current theme each time the keyboard
 * shows. Copied texts go to ClipboardManager, and a ClipboardEvent of type 17 is typed through the
 * current input connection.
 */
package com.android.inputmethod.latin;

import android.content.ClipData;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import board.BoardManager;
import board.BoardType;
import boardview.BoardView;
import clipboard.ClipboardManager;
import com.ikeyboard.theme.pink.crystal.butterfly.R;
import events.ClipboardEvent;
import prefs.PrefsHelper;
import toolbar.ToolbarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The keyboard. Its input view is a toolbar with the menu key over one board container, run by
 * the board manager, in the current theme. While it runs, texts copied anywhere go into the clipboard history, and a
 * ClipboardEvent 17 (a clipboard row tapped) types its text into the field.
 */
public class LatinIME extends InputMethodService {

    /** The running keyboard, null when none runs. */
    public static LatinIME instance;

    /** The input board; {@code inputBoard.showLetters()} brings back its letters. */
    public BoardView inputBoard;
    public BoardManager boardManager;
    public TextView menuKey;
    private View inputView;

    private android.content.ClipboardManager systemClipboard;
    /**
     * The listener is kept in a field so that the same object can be removed in onDestroy; a new
     * method reference there would not match it.
     */
    private final android.content.ClipboardManager.OnPrimaryClipChangedListener clipListener = this::onPrimaryClipChanged;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registering makes onClipboardEvent receive posted ClipboardEvents; EventBus refuses to
        // register a class that has no @Subscribe method.
        EventBus.getDefault().register(this);
        systemClipboard = getSystemService(android.content.ClipboardManager.class);
        systemClipboard.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public View onCreateInputView() {
        inputView = getLayoutInflater().inflate(R.layout.keyboard_input_view, null);
        menuKey = inputView.findViewById(R.id.menu_key);
        boardManager = new BoardManager(this, inputView.findViewById(R.id.board_container));
        inputBoard = (BoardView) boardManager.get(BoardType.BOARD_INPUT);
        menuKey.setOnClickListener(v -> boardManager.toggleMenu());
        return inputView;
    }

    /** Each time the keyboard shows, it shows the current theme: its background and colours. */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        Drawable background = PrefsHelper.Holder.INSTANCE.getCurrentTheme(this).getDrawableByName("keyboard_background");
        // A theme with no keyboard_background drawable falls back to the app's own
        // keyboard_background colour.
        inputView.setBackground(background != null ? background : getDrawable(R.color.keyboard_background));
        boardManager.refresh();
        ToolbarHelper.refresh();
    }

    /** Types text into the focused field. */
    public void commitText(CharSequence text) {
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection != null) {
            // The value 1 puts the cursor just after the typed text. When no field is bound, the
            // connection is null and the text is dropped.
            inputConnection.commitText(text, 1);
        }
    }

    @Subscribe
    public void onClipboardEvent(ClipboardEvent event) {
        if (event.type == 17) {
            // The data is cast to String, so an event of type 17 must carry a String.
            commitText((String) event.data);
        }
    }

    private void onPrimaryClipChanged() {
        ClipData clip = systemClipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        // Only the first item of a clip is kept. coerceToText also turns a URI or intent item into
        // text.
        CharSequence text = clip.getItemAt(0).coerceToText(this);
        // Empty clips, and clips that give no text, add nothing.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager.getInstance().add(text.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Clearing instance means no caller reaches a destroyed service through it.
        systemClipboard.removePrimaryClipChangedListener(clipListener);
        EventBus.getDefault().unregister(this);
        instance = null;
        super.onDestroy();
    }
}
