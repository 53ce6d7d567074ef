package cashback.ui

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import app.config.DesignSystem

/**
 * The animated look of one option of the MTS cashback switch: a selected option (state true) is
 * raised on the card colour with a shadow and primary text; the other one lies flat on the
 * switch's background with secondary text.
 */
object MtsCashbackSwitchTransitionConfig {

    data class Config(val backgroundColor: Color, val textColor: Color, val shadowAlpha: Float)

    @Composable
    fun getTransitionConfig(transition: Transition<Boolean>): Config {
        val backgroundColor by transition.animateColor(label = "option background") { selected ->
            if (selected) DesignSystem.colors.background.primary else Color.Transparent
        }
        val textColor by transition.animateColor(label = "option text") { selected ->
            if (selected) DesignSystem.colors.text.primary else DesignSystem.colors.text.secondary
        }
        val shadowAlpha by transition.animateFloat(label = "option shadow") { selected -> if (selected) 1f else 0f }
        return Config(backgroundColor, textColor, shadowAlpha)
    }
}
