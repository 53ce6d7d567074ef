/*
 * Maps an angle in degrees to a swipe direction. [45,135) is UP, [0,45) and [315,360) are RIGHT,
 * and [225,315) is DOWN. Everything else is LEFT, including [135,225) and out-of-range angles.
 */
package app.swipe

enum class SwipeDirection {
    UP, DOWN, LEFT, RIGHT;

    companion object {
        @JvmStatic
        fun fromAngle(angle: Double): SwipeDirection {
            return when {
                isInRange(angle, 45f, 135f) -> UP
                isInRange(angle, 0f, 45f) || isInRange(angle, 315f, 360f) -> RIGHT
                isInRange(angle, 225f, 315f) -> DOWN
                else -> LEFT
            }
        }

        private fun isInRange(angle: Double, init: Float, end: Float) =
            angle >= init && angle < end
    }
}
