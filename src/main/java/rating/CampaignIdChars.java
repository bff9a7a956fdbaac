/*
 * Filled once when the class loads, with one byte per character, indices 0 to 61 in the string's
 * order.
 */
package rating;

import java.util.ArrayList;

/** The 62 characters of the store link's random campaign id: 0-9, A-Z, a-z. */
public final class CampaignIdChars {
    public static final ArrayList<Byte> CHARS = new ArrayList<>();

    static {
        for (byte c : "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".getBytes()) {
            CHARS.add(c);
        }
    }

    private CampaignIdChars() {
    }
}
