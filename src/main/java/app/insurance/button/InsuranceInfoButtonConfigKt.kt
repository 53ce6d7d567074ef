/*
 * Builds the button's animated look from a Boolean transition. Background, border and shadow each
 * animate toward a design-system value when the state is true, or a fallback when it is false. The
 * current values are packed into one config, so callers get mid-animation values while the
 * transition runs.
 */
package app.insurance.button

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateDp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.dp
import app.config.DesignSystem

@Composable
internal fun getInsuranceInfoButtonConfig(
    transition: Transition<Boolean>,
): InsuranceInfoButtonConfig {
    val buttonColor by transition.animateColor(
        label = "background button color",
        targetValueByState = { fixable ->
            if (fixable) DesignSystem.colors.background.primary else DesignSystem.colors.background.secondary
        }
    )

    // When false, the border takes the secondary background color, the same false target as the
    // background animation.
    val buttonBorderColor by transition.animateColor(
        label = "border button color",
        targetValueByState = { fixable ->
            if (fixable) DesignSystem.colors.border.primary else DesignSystem.colors.background.secondary
        }
    )

    // When false, the elevation animates down to 0.dp, which removes the shadow.
    val shadowElevation by transition.animateDp(
        label = "shadow button elevation",
        targetValueByState = { fixable ->
            if (fixable) DesignSystem.shapes.shadow.elevation else 0.dp
        }
    )

    return InsuranceInfoButtonConfig(
        backgroundColor = buttonColor,
        borderStrokeColor = buttonBorderColor,
        shadowElevation = shadowElevation,
    )
}
