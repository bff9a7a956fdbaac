/*
 * Restarts the set it was given from its end callback, so the set loops with no count or stop of
 * its own.
 */
package splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet

/** Starts the splash icons' slide again each time it ends, so it runs while the splash loads. */
class AnimatorEndListener(private val animatorSet: AnimatorSet) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animatorSet.start()
    }
}
