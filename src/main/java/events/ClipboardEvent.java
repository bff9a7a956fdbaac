/*
 * Immutable once built; data carries no type, so each receiver must cast it according to type,
 * text for 17.
 */
package events;

/**
 * The app's EventBus message: a type code and its data. 17 pastes the text in data into the
 * focused field, 23 tells that the try-out screen closed, 46 that a theme was downloaded.
 */
public class ClipboardEvent {
    public final int type;
    public final Object data;

    public ClipboardEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
