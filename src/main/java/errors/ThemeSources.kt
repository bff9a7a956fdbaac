/*
 * Declared as a constant null, so every reader sees the user's-own-picture case.
 */
package errors

/** Where a DIY theme's background came from: an online one's URL; null for the user's own picture, all the keyboard home's DIY button picks. */
object ThemeSources {
    val backgroundUrl: String? = null
}
