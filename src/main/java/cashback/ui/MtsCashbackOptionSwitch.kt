/*
 * Renders a two-option switch whose options split the row evenly: tapping the first option reports
 * false to the callback, and tapping the second reports true. Each option has its own Compose
 * transition with a boolean target derived from isChecked. Its shadow alpha, text color and
 * background color come from MtsCashbackSwitchTransitionConfig.getTransitionConfig applied to that
 * transition. Because the two targets are always opposites, exactly one option is in its true
 * state, and a change of isChecked retargets both options together.
 */
package cashback.ui

import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId
import app.ui.modifier.safeClickable
import app.ui.compose.figmaShadow as drawFigmaShadow

@Composable
fun MtsCashbackOptionSwitch(saveUpValue: String, isChecked: Boolean, onMtsCashbackSwitchClick: (Boolean) -> Unit) {
    // Keyed on the callback, so recomposing with the same callback passes safeClickable the same
    // lambda objects.
    val cashbackOn = remember(onMtsCashbackSwitchClick) { { onMtsCashbackSwitchClick(false) } }
    // Tapping the option that is already selected still calls back; nothing here filters repeated
    // selections.
    val cashbackOff = remember(onMtsCashbackSwitchClick) { { onMtsCashbackSwitchClick(true) } }
    // The first option is highlighted while the switch is off, the second while it is on
    val offTransition = updateTransition(targetState = !isChecked, label = "")
    val onTransition = updateTransition(targetState = isChecked, label = "")
    // The first Text reads only offTransitionConfig and the second only onTransitionConfig.
    val offTransitionConfig = MtsCashbackSwitchTransitionConfig.getTransitionConfig(offTransition)
    val onTransitionConfig = MtsCashbackSwitchTransitionConfig.getTransitionConfig(onTransition)

    // The row paints the track with the card shape and insets both options by XS spacing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.palette.switchBackground,
                shape = DesignSystem.elevations.card.shape
            )
            .padding(DesignSystem.shapes.spacing.XS),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The shadow is applied before the background, so it draws under the option's fill.
        // Padding comes after the background, so the fill also covers the padded area.
        Text(
            modifier = Modifier
                .safeClickable(onClick = cashbackOn)
                .weight(0.5f)
                .drawFigmaShadow(
                    0.dp,
                    1.dp,
                    6.dp,
                    DesignSystem.colors.palette.shadow,
                    offTransitionConfig.shadowAlpha
                )
                .background(
                    color = offTransitionConfig.backgroundColor,
                    shape = DesignSystem.elevations.card.shape
                )
                .padding(DesignSystem.shapes.spacing.contentVertical)
                .testId("StartRideCashbackOptionText"),
            text = stringResource(ResourceIds.start_ride_cashback_option, saveUpValue),
            color = offTransitionConfig.textColor,
            style = DesignSystem.typography.body,
            textAlign = TextAlign.Start
        )

        // Mirrors the first option, but its string takes no format argument and it has a distinct
        // test tag.
        Text(
            modifier = Modifier
                .safeClickable(onClick = cashbackOff)
                .weight(0.5f)
                .drawFigmaShadow(
                    0.dp,
                    1.dp,
                    6.dp,
                    DesignSystem.colors.palette.shadow,
                    onTransitionConfig.shadowAlpha
                )
                .background(
                    color = onTransitionConfig.backgroundColor,
                    shape = DesignSystem.elevations.card.shape
                )
                .padding(DesignSystem.shapes.spacing.contentVertical)
                .testId("StartRideCashbackOptionSecondText"),
            text = stringResource(ResourceIds.start_ride_cashback_option_second),
            color = onTransitionConfig.textColor,
            style = DesignSystem.typography.body,
            textAlign = TextAlign.Start
        )
    }
}
