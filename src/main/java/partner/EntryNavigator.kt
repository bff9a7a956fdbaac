/*
 * Implemented by the splash's host activity: the two ways it can open the next screen.
 */
package partner

/** The launcher's way on from the splash: the main screen, or the screen a push's data names. */
interface EntryNavigator {
    fun navigateDefault()

    fun navigateWithData(data: String)
}
