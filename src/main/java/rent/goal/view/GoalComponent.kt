/*
 * Renders one rental goal as a rounded, shadowed card, choosing between a completed layout and an
 * in-progress layout by comparing the goal's completed and total trip counts. GoalComponent builds
 * the shared card modifier once and hands it to whichever private layout it picks. Only the
 * in-progress card is clickable; a tap sends CyroVoEvent.OnGoalClicked with the goal through
 * onEvent. The in-progress card gets its days-left line from getGoalTitleAnnotatedString, which
 * returns the text together with the inline icon content that the Text needs to fill its two icon
 * slots.
 */
package rent.goal.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.PlaceholderVerticalAlign
import app.config.DesignSystem
import app.datetime.DateFormatter
import app.resources2.DrawableIds
import app.resources2.PluralIds
import app.resources2.ResourceIds
import modifier2.ShadowType
import app.ui.modifier.appClickable
import java.util.UUID
import modifier2.shadow
import ru.altavan.data_profile.api.entity.response.MyGoalsResponse
import ru.altavan.feature_rent_rate.impl.presentation.CyroVoEvent
import app.ui.components.ProgressBar

@Composable
fun GoalComponent(
    modifier: Modifier = Modifier,
    goal: MyGoalsResponse.Goal,
    onEvent: (CyroVoEvent) -> Unit,
) {
    // The clip comes before the background, so the surface colour fills only the rounded shape;
    // the shadow comes before the clip, so the clip does not cut it off.
    val modBackground = modifier
        .shadow(
            DesignSystem.shapes.rounded.medium,
            type = ShadowType.Label,
        )
        .clip(DesignSystem.shapes.rounded.medium)
        .background(DesignSystem.colors.background.surface)

    // Both counts are nullable and compared as they are, so two null counts are equal and also
    // select the completed card.
    if (goal.numberOfCompletedTrips == goal.numberOfTrips) {

        DoneGoalComponent(
            modBackground,
            goal,
        )
    } else {
        ActiveGoalComponent(
            modBackground,
            goal,
            onEvent
        )
    }
}

@Composable
private fun ActiveGoalComponent(
    modifier: Modifier = Modifier,
    goal: MyGoalsResponse.Goal,
    onEvent: (CyroVoEvent) -> Unit,
) {
    // The text and its inline content map come back together because the ids inside the text must
    // match the map keys.
    val (daysString, inlineContent) =
        getGoalTitleAnnotatedString(
            goal
        )
    // Missing counts count as zero, for example 10 total and 3 completed gives 7, and a null total
    // with 3 completed gives -3.
    val remainingTrip = (goal.numberOfTrips ?: 0L).minus(goal.numberOfCompletedTrips ?: 0L).toInt()
    // The click modifier sits before the padding, so the padded area is part of the tap target.
    Column(
        modifier = modifier
            .appClickable(
                onClick = { onEvent(CyroVoEvent.OnGoalClicked(goal)) }
            )
            .padding(
                start = DesignSystem.dimens.spacing.medium,
                end = DesignSystem.dimens.spacing.medium,
                top = DesignSystem.dimens.spacing.medium,
                bottom = DesignSystem.dimens.spacing.small,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // remainingTrip is used twice: once to pick the plural form and once as the first
            // format argument. The minimal deposit text is the second argument, or an empty string
            // when there is no deposit.
            val countTripsText = pluralStringResource(
                PluralIds.goalTripsLeft,
                remainingTrip,
                remainingTrip,
                goal.minimalDepositForGoal?.formattedNonBreaking ?: "",
            )
            // The weights 0.7, 0.1 and 0.2 split the row width 70/10/20 between the text, the gap
            // and the image.
            Text(
                modifier = Modifier.weight(0.7f),
                text = countTripsText,
                style = DesignSystem.typography.body,
            )
            Spacer(Modifier.weight(0.1f))
            Image(
                modifier = Modifier.weight(0.2f),
                painter = painterResource(DrawableIds.goalTripsImage),
                contentDescription = null,
            )
        }

        // Null counts become 0 here, so a goal with no trip data shows a bar with a value and
        // maximum of 0.
        ProgressBar(
            modifier = Modifier.padding(
                top = DesignSystem.dimens.spacing.small,
            ),
            value = goal.numberOfCompletedTrips?.toInt() ?: 0,
            maxValue = goal.numberOfTrips?.toInt() ?: 0,
        )

        Row(
            modifier = Modifier
                .padding(
                    top = DesignSystem.dimens.spacing.small
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = daysString,
                color = DesignSystem.colors.text.primary,
                inlineContent = inlineContent,
            )

            // This weighted spacer takes all the free width, which pushes the reward amount and
            // icon to the right edge.
            Spacer(modifier = Modifier.weight(1f))

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The reward is shown as a plus sign followed by the amount's toString(), with no
                // further formatting.
                Text(
                    text = "+" + goal.amount.toString(),
                    style = DesignSystem.typography.subtitle,
                )
                Image(
                    modifier = Modifier
                        .padding(
                            start = DesignSystem.dimens.spacing.large,
                        )
                        .size(DesignSystem.dimens.sizes.icon),
                    painter = painterResource(DesignSystem.icons.rent.goal),
                    contentDescription = null,
                )
            }
        }
    }
}

@Composable
private fun DoneGoalComponent(
    modifier: Modifier = Modifier,
    goal: MyGoalsResponse.Goal,
) {
    // This card has no click handler and no progress bar; it only shows the reward, a completed
    // label and an image.
    Column(
        modifier = modifier
            .padding(
                start = DesignSystem.dimens.spacing.xLarge,
                top = DesignSystem.dimens.spacing.large,
                bottom = DesignSystem.dimens.spacing.large,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "+" + goal.amount.toString(),
                        style = DesignSystem.typography.title,
                    )
                    Image(
                        modifier = Modifier
                            .padding(
                                start = DesignSystem.dimens.spacing.large,
                            )
                            .size(DesignSystem.dimens.sizes.icon),
                        painter = painterResource(DesignSystem.icons.rent.goal),
                        contentDescription = null,
                    )
                }
                Text(
                    modifier = Modifier
                        .padding(top = DesignSystem.dimens.spacing.large),
                    text = stringResource(ResourceIds.goalCompleted),
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.label,
                )
            }

            // This spacer pushes the completion image to the far end of the row.
            Spacer(modifier = Modifier.weight(1f))

            Image(
                painter = painterResource(DrawableIds.goalDoneImage),
                contentDescription = null,
            )
        }
    }
}


/**
 * Builds the days-left line with an icon slot on each side and returns it with the map that
 * supplies content for those slots.
 */
@Composable
private fun getGoalTitleAnnotatedString(goal: MyGoalsResponse.Goal): Pair<AnnotatedString, Map<String, InlineTextContent>> {
    // Ids that link each inline icon in the text to its placeholder content
    val firstIconId = UUID.randomUUID().toString()
    // A fresh random id is made on every call; the ids only need to be the same in the annotated
    // string and in the map built from this call.
    val secondIconId = UUID.randomUUID().toString()
    // When endDateTimeUtc is null, days falls back to 0, which selects the last-day string below.
    val days = goal.endDateTimeUtc?.let {
        DateFormatter.daysUntil(target = it)
    } ?: 0
    // A count of 0 uses a separate string. Any other count, for example 5, picks the plural form
    // for 5 and also passes 5 as the format argument.
    val daysString = if (days == 0) {
        stringResource(ResourceIds.goalLastDay)
    } else {
        pluralStringResource(
            id = PluralIds.goalDaysLeft,
            count = days,
            days
        )
    }

    val text = buildAnnotatedString {
        // "[icon]" is the alternate text stored in the string for the slot; the slot itself is
        // drawn from the map entry with the same id.
        appendInlineContent(firstIconId, "[icon]")
        append(" ")
        append(daysString)
        append(" ")
        appendInlineContent(secondIconId, "[icon]")
    }
    // Each placeholder is a square whose side is the label font size and which is centred on the
    // text line, so the icons scale with that style.
    val inlineContent = mapOf(
        Pair(
            firstIconId,
            InlineTextContent(
                Placeholder(
                    width = DesignSystem.typography.label.fontSize,
                    height = DesignSystem.typography.label.fontSize,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                )
            ) {
                // The slot's content is drawn by GoalComposables.lambdaFirst, which receives the
                // alternate text.
                GoalComposables.lambdaFirst(it)
            }
        ),
        Pair(secondIconId,
            InlineTextContent(
                Placeholder(
                    width = DesignSystem.typography.label.fontSize,
                    height = DesignSystem.typography.label.fontSize,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                )
            ) {
                // The second slot follows the same pattern and calls GoalComposables.lambdaSecond.
                GoalComposables.lambdaSecond(it)
            }
        )
    )
    // Text in ActiveGoalComponent needs both the string and the map; a slot whose id is missing
    // from the map is left empty.
    return Pair(
        text,
        inlineContent,
    )
}
