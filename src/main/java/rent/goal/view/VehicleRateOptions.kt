/*
 * Renders a titled, wrapping set of selectable chips for rating a rental. The chips are the given
 * options plus, unless the rating is good, one extra chip for a free-text comment built by
 * customOption. VehicleRateOptions derives each chip's shape, colours and test tag from its key,
 * and whether it is selected from selectedOptions. A tap only reports OnRateOptionClick with the
 * current rating and the chip through onEvent. Selection comes back in through selectedOptions, so
 * the caller owns that state.
 */
package rent.goal.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ride.model.AvailableOption
import app.ride.model.OverallRating
import app.resources2.ResourceIds
import modifier2.testId
import app.ui.modifier.safeClickable
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEvent
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEvent.OnRateOptionClick

@Composable
fun VehicleRateOptions(
    overallRating: OverallRating?,
    options: List<AvailableOption>,
    selectedOptions: List<AvailableOption>,
    comment: String?,
    selectedCount: Int,
    onEvent: (CyroVoEvent) -> Unit,
) {
    // selectedCount is passed straight to stringResource, so it must hold a string resource id
    // rather than a count of picked chips.
    val text: String = stringResource(selectedCount)
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(bottom = DesignSystem.dimens.spacing.titleBottom)
                .testId("CyroVoOptionsTitle"),
            style = DesignSystem.typography.optionsTitle,
        )
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.chipsHorizontal),
            verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.chipsVertical),
        ) {
            // The custom comment chip is offered only when the rating is not good
            val customOption =
                if (overallRating != OverallRating.OVERALL_RATING_GOOD) customOption(comment) else emptyList()
            val updatedOptions = options.plus(customOption)
            updatedOptions.forEach { choice: AvailableOption ->
                val isCustomChoice = choice.key == "custom"
                // These two keys must match the ones built in customOption: "custom" marks the
                // empty placeholder, and "SELECTED_CUSTOM_KEY" marks a chip that already shows the
                // user's comment.
                val isCustomChoiceSelected = choice.key == "SELECTED_CUSTOM_KEY"
                // contains uses AvailableOption equality, so a chip counts as selected only if an
                // equal option is in selectedOptions.
                val selected = selectedOptions.contains(choice)
                // Set when the chip text wraps to more than one line
                var isCustomSelected by remember { mutableStateOf(false) }
                // On the first frame the line count is not yet known, so the plain chip shape is
                // drawn. Once the layout reports more than one line, the state change recomposes
                // the chip with the multiline shape.
                val shape = if (isCustomSelected) {
                    DesignSystem.shapes.rounded.chipMultiline
                } else {
                    DesignSystem.shapes.chip
                }
                val textColor = if (isCustomChoice) {
                    DesignSystem.colors.text.customOption
                } else {
                    DesignSystem.colors.text.option
                }
                // Either custom key gets the selected background even when it is absent from
                // selectedOptions. For example, an unselected "custom" chip fails the first test
                // and the second, so it falls through to optionSelected. Only ordinary unselected
                // chips use the plain option background.
                val backgroundColor = if (selected) {
                    DesignSystem.colors.background.optionSelected
                } else if (!isCustomChoice && !isCustomChoiceSelected) {
                    DesignSystem.colors.background.option
                } else {
                    DesignSystem.colors.background.optionSelected
                }
                // An unselected placeholder gets its own border colour and an unselected ordinary
                // chip gets none. A selected chip, or one holding a comment, gets the accent
                // border.
                val borderColor = if (!selected && !isCustomChoiceSelected) {
                    if (isCustomChoice) DesignSystem.colors.border.customOption else Color.Transparent
                } else {
                    DesignSystem.colors.accent.primary
                }
                // Both custom keys share one test tag, so tests find the comment chip whether or
                // not text was entered.
                val tag = if (!isCustomChoice && !isCustomChoiceSelected) {
                    "CyroVoOptionButton"
                } else {
                    "CyroVoCustomCommentButton"
                }
                // Clip and border take the same shape, so the outline follows the rounded corners.
                Box(
                    modifier = Modifier
                        .clip(shape)
                        .background(backgroundColor)
                        .border(1.dp, borderColor, shape)
                        .testId(tag)
                        .safeClickable(onClick = { onEvent(OnRateOptionClick(overallRating, choice)) }),
                    contentAlignment = Alignment.Center,
                ) {
                    // The text is capped at three lines, and onTextLayout feeds the line count
                    // back into isCustomSelected, which picks the shape above.
                    Text(
                        text = choice.value,
                        modifier = Modifier.padding(
                            horizontal = DesignSystem.dimens.spacing.chipPaddingHorizontal,
                            vertical = DesignSystem.dimens.spacing.chipPaddingVertical,
                        ),
                        color = textColor,
                        maxLines = 3,
                        onTextLayout = { result -> isCustomSelected = result.lineCount > 1 },
                        style = DesignSystem.typography.chip,
                    )
                }
            }
        }
    }
}

/**
 * Always returns exactly one chip. With a null or blank comment, such as "  ", it is the
 * placeholder keyed "custom", labelled from resources. Otherwise it is keyed "SELECTED_CUSTOM_KEY"
 * and shows the comment itself. It is composable because it reads a string resource.
 */
@Composable
private fun customOption(
    comment: String?
): List<AvailableOption> = listOf(
    if (comment.isNullOrBlank())
        AvailableOption(
            key = "custom",
            value = stringResource(ResourceIds.rent_rate_custom_option)
        )
    else
        AvailableOption(
            key = "SELECTED_CUSTOM_KEY",
            value = comment
        )
)
