/*
 * Stand-in for the remote config service (no server here): every value is its default, and the
 * defaults count as fetched from the start. notifyListeners tells the change listeners.
 */
package config

object RemoteConfig {
    private val defaults = mapOf(
        // The partner entry is on for both entry types: type 1 needs "1", type 2 needs "0".
        "appluck_theme_config" to "1",
        "appluck_config" to "0"
    )

    val changeListeners = mutableListOf<() -> Unit>()

    val isFetched = true

    fun notifyListeners() {
        changeListeners.toList().forEach { it() }
    }

    /** The value of the key, "" when it has none. */
    fun getString(key: String): String = defaults[key] ?: ""
}
