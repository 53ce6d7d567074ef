/*
 * Maps an animation fraction to progress by evaluating the closed-form step response of a
 * mass-spring-damper, using the input directly as time. The constructor precomputes the decay rate
 * and both frequencies, and getInterpolation picks the underdamped, critical or overdamped formula
 * by comparing them.
 */
package app.animation

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class SpringInterpolator(
    private val mass: Float,
    private val stiffness: Float,
    private val dampingRatio: Float
) : Interpolator {

    private val damping = dampingRatio / (2 * mass)
    private val naturalFrequency = sqrt(stiffness / mass)
    /**
     * This becomes NaN when damping exceeds naturalFrequency, but only the underdamped branch
     * reads it.
     */
    private val dampedFrequency = sqrt(naturalFrequency.pow(2) - damping.pow(2))

    override fun getInterpolation(input: Float): Float {
        // Every branch returns 0 at input 0. In the underdamped case, exp(0) is 1 and the sine
        // term plus cos(0) is 1, so the result is 1 - 1·1 = 0.
        return when {
            // Underdamped: decaying oscillation
            damping < naturalFrequency -> {
                val coefficient = exp(-damping * input)
                val expression = (
                        (damping / dampedFrequency) * sin(dampedFrequency * input) +
                                cos(dampedFrequency * input)
                )

                1f - (coefficient * expression)
            }
            // Critically damped
            damping == naturalFrequency -> {
                val coefficient = exp(-naturalFrequency * input)

                1f - coefficient * (1 + naturalFrequency * input)
            }
            // Overdamped
            else -> {
                val sqrt = sqrt(damping.pow(2) - naturalFrequency.pow(2))
                val coefficient1 = exp((-damping + sqrt) * input)
                val coefficient2 = exp((-damping - sqrt) * input)

                1f - 0.5f * (coefficient1 + coefficient2)
            }
        }
    }
}
