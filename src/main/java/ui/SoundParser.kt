/*
 * Turns a sound path into a SoundItem only when a regular file exists at that path.
 */
package ui

import sound.SoundItem
import java.io.File

/** A theme's sound, a file path, as a key sound; null when the file is not there. */
object SoundParser {
    fun parse(sound: String): SoundItem? = if (File(sound).isFile) SoundItem(sound) else null
}
