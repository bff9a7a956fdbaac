/*
 * Builds a fresh three-entry bundle on each call, with every key set to the same sticker value.
 */
package extras

import android.os.Bundle

/** The bundle that tells the keyboard setup it was opened from a sticker pack's detail. */
object SetupExtras {
    fun createBundle() = Bundle(3).apply {
        putString("name", "sticker")
        putString("key", "sticker")
        putString("source", "sticker")
    }
}
