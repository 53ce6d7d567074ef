/*
 * Turns each scroll into a swipe direction from the angle between its start and current points. It
 * consumes the scroll only when that direction is vertical.
 */
package app.swipe

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.atan2

class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(
        e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float
    ): Boolean {
        val dX = e1?.x?.toInt() ?: 0
        val dY = e1?.y?.toInt() ?: 0
        val uX = e2.x.toInt()
        val uY = e2.y.toInt()

        val direction: SwipeDirection = detectDirection(
            dX, dY, uX, uY
        )

        return direction.isVertical()
    }

    private fun calculateAngle(dX: Int, dY: Int, uX: Int, uY: Int): Double {
        // Screen y grows downward, so an upward move gives atan2 = π/2. That becomes 270 after the
        // shift and 90 after the wrap, which maps to UP.
        val angle = (atan2((dY - uY).toDouble(), (uX - dX).toDouble()) + Math.PI) * 180 / Math.PI

        // keep angle between 0 and 360
        return (angle + 180) % 360
    }

    private fun detectDirection(dX: Int, dY: Int, uX: Int, uY: Int): SwipeDirection {
        val angle = calculateAngle(dX, dY, uX, uY)

        return SwipeDirection.fromAngle(angle)
    }

    private fun SwipeDirection.isVertical() = this == SwipeDirection.UP || this == SwipeDirection.DOWN
}
