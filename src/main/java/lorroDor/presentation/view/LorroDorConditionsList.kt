/*
 * Shows a fixed list of five conditions and fades it in and out as a whole according to isVisible.
 * Each row takes its text from a string resource and one of two icon variants. isHighlighted
 * switches the variant for all rows at once. Only the fifth row is marked last, which gives it the
 * closing bottom padding instead of the gap used between rows.
 */
package lorroDor.presentation.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.BatteryIconResources
import app.config.DesignSystem
import app.resources2.ResourceIds

@Composable
fun LorroDorConditionsList(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    isHighlighted: Boolean,
) {
    // Both directions use a default tween. Once the fade-out ends, the column leaves composition,
    // so its space is released and the surrounding layout shrinks.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(animationSpec = tween()),
        exit = fadeOut(animationSpec = tween())
    ) {
        // The caller's modifier is applied inside the animated block, so any padding it carries
        // appears and disappears with the list. The horizontal design padding is added after it.
        Column(
            modifier = modifier.padding(horizontal = DesignSystem.shapes.paddings.horizontal),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The highlighted and plain icons come from the same resource holder. Every row
            // repeats this choice, so a new row needs both variants defined there.
            LorroDorConditionsItem(
                text = stringResource(id = ResourceIds.firstCondition),
                isLast = false,
                painter = painterResource(
                    id = if (isHighlighted) BatteryIconResources.firstConditionHighlighted
                    else BatteryIconResources.firstCondition,
                )
            )
            LorroDorConditionsItem(
                text = stringResource(id = ResourceIds.secondCondition),
                isLast = false,
                painter = painterResource(
                    id = if (isHighlighted) BatteryIconResources.secondConditionHighlighted
                    else BatteryIconResources.secondCondition,
                )
            )
            LorroDorConditionsItem(
                text = stringResource(id = ResourceIds.thirdCondition),
                isLast = false,
                painter = painterResource(
                    id = if (isHighlighted) BatteryIconResources.thirdConditionHighlighted
                    else BatteryIconResources.thirdCondition,
                )
            )

            LorroDorConditionsItem(
                text = stringResource(id = ResourceIds.fourthCondition),
                isLast = false,
                painter = painterResource(
                    id = if (isHighlighted) BatteryIconResources.fourthConditionHighlighted
                    else BatteryIconResources.fourthCondition,
                )
            )
            // Only this row passes true, so the list ends with vertical design padding rather than
            // the 28dp gap used between rows.
            LorroDorConditionsItem(
                text = stringResource(id = ResourceIds.fifthCondition),
                isLast = true,
                painter = painterResource(
                    id = if (isHighlighted) BatteryIconResources.fifthConditionHighlighted
                    else BatteryIconResources.fifthCondition,
                )
            )

        }
    }
}
