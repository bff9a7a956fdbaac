/*
 * Slides a CoordinatorLayout child sideways in step with vertical nested scrolls.
 * onStartNestedScroll accepts a scroll only when its axes are exactly vertical, so onNestedScroll
 * runs only for those scrolls.
 */
package com.bralerix.ui.weiget

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/** Slides its view out past the right edge while the page scrolls on, and back while it scrolls back. */
class ScrollHiddenBehavior : CoordinatorLayout.Behavior<View>() {

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int
    ) = axes == ViewCompat.SCROLL_AXIS_VERTICAL

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int,
        dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray
    ) {
        if (dyConsumed != 0) {
            // Example: a parent 1080 wide and a child whose left edge is at 900 give translationX
            // 180, which puts the child just past the right edge. A negative dyConsumed brings
            // translationX back to 0.
            child.animate().translationX(if (dyConsumed > 0) (coordinatorLayout.width - child.left).toFloat() else 0f)
        }
    }
}
