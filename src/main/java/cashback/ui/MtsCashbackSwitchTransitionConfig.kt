package cashback.ui

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import app.config.DesignSystem

/**
 * Each animated value is read once during composition, so the returned config holds plain values,
 * not State, and the caller recomposes on every frame while the transition runs. True means
 * active: shadow alpha goes from 0 to 0.18.
 */
@Composable
fun getTransitionConfig(transition: Transition<Boolean>): MtsCashbackTransitionConfig =
    MtsCashbackTransitionConfig(
        shadowAlpha = transition.animateFloat(
            label = "option shadow alpha",
            targetValueByState = { active ->
                if (active) 0.18f else 0.0f
            },
        ).readFloat(),
        backgroundColor = transition.animateColor(
            label = "option background color",
            targetValueByState = { active ->
                if (active) DesignSystem.colors.backgroundColors.activeOption else Color.Transparent
            },
        ).readBackgroundColor(),
        textColor = transition.animateColor(
            label = "option text color",
            targetValueByState = { active ->
                if (active) {
                    DesignSystem.colors.textColors.activeOption
                } else {
                    DesignSystem.colors.textColors.inactiveOption
                }
            },
        ).readTextColor(),
    )

/**
 * Reading value here subscribes the current composition to the animation.
 */
private fun State<Float>.readFloat(): Float {
    return value
}

private fun State<Color>.readBackgroundColor(): Color {
    return value
}

private fun State<Color>.readTextColor(): Color {
    return value
}
