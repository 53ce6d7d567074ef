/*
 * Builds the collapsible conditions card: a header row with a title and an expand indicator, with
 * the animated conditions list beneath it. The card keeps no expanded state of its own, since
 * isVisible comes from the caller. A tap anywhere on the card only sends ConditionsListClicked
 * back, so the caller must flip isVisible for the list to open or close. isDark is passed through
 * unchanged to pick the highlighted icon set.
 */
package lorroDor.presentation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.BatteryIconResources
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.lorrodor.TariffPackagesEvent
import modifier2.testId

@Composable
fun LorroDorConditionsView(
    modifier: Modifier = Modifier,
    isDark: Boolean,
    isVisible: Boolean,
    onClick: (TariffPackagesEvent) -> Unit
) {
    // Indicator reflects whether the conditions list is expanded
    val painterResource = if (isVisible) {
        // The expanded and collapsed indicators come from different resource holders, so each one
        // has to be changed in its own place.
        painterResource(BatteryIconResources.conditionsExpanded)
    } else {
        painterResource(DrawableIds.conditionsCollapsed)
    }
    // The whole card is the tap target. Indication is null, so no ripple is shown, and the
    // remembered interaction source keeps one instance across recompositions.
    Surface(
        modifier = modifier.fillMaxWidth()
            .clip(RoundedCornerShape(DesignSystem.dimens.corners.card))
            .testId("LorroDorConditions")
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onClick(TariffPackagesEvent.ConditionsListClicked)
                }),
        shape = RoundedCornerShape(DesignSystem.dimens.corners.card),
        color = DesignSystem.colors.backgrounds.card,
        elevation = 0.dp,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(
                    horizontal = DesignSystem.shapes.paddings.horizontal,
                    vertical = DesignSystem.shapes.paddings.vertical
                ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A weight of 1 makes the title take all leftover width, which pushes the
                // indicator image to the end of the row.
                Text(
                    text = stringResource(id = ResourceIds.conditionsTitle),
                    modifier = Modifier.weight(1f).padding(
                        top = DesignSystem.shapes.paddings.textVertical,
                        bottom = DesignSystem.shapes.paddings.textVertical
                    ),
                    style = DesignSystem.typography.header
                )

                Image(
                    painter = painterResource,
                    contentDescription = null,
                    modifier = Modifier
                )

            }

            // The list is composed on every pass but shows its content only while isVisible is
            // true. Here isDark becomes its isHighlighted flag.
            LorroDorConditionsList(
                modifier = Modifier.padding(top = DesignSystem.shapes.paddings.listTop)
                    .fillMaxWidth(),
                isVisible = isVisible,
                isHighlighted = isDark,
            )
        }

    }

}
