/*
 * Holds the home tabs' fixed styles: selected text is opaque white at 16 sp, and unselected text
 * is white with alpha 0xB3 at 14 sp.
 */
package tabstyle;

import kotlin.Pair;

/** The home tabs' text: selected first, unselected second. */
public final class TabStyle {
    /** Text sizes in sp. */
    public static final Pair<Float, Float> textSizes = new Pair<>(16f, 14f);

    private TabStyle() {
    }

    public static Pair<Integer, Integer> getColors() {
        return new Pair<>(0xFFFFFFFF, 0xB3FFFFFF);
    }
}
