/*
 * Wraps a value so that it is delivered once. EventObserver unwraps each Event and skips one that
 * was already read, so a replayed value is not handled again.
 */
package common

import androidx.lifecycle.Observer

/** A value that a LiveData hands on once, such as a request to show an ad or to apply a theme. */
class Event<out T>(private val content: T) {
    private var handled = false

    /** The value the first time it is asked for, then null. */
    fun getContentIfNotHandled(): T? {
        if (handled) {
            return null
        }
        handled = true
        return content
    }
}

/** Observes a LiveData of events and calls the function once for each event not yet handled. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        // A null content also counts as handled and never reaches onEvent.
        value.getContentIfNotHandled()?.let(onEvent)
    }
}
