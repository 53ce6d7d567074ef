/*
 * Draws a card for one active goal: a conditions line, a deadline line with a clock icon, an
 * illustration, a segmented progress bar of completed against required trips, and a rides-left
 * line with the reward amount. The two lines with icons come from builder functions. Each returns
 * an annotated string and an inline-content map keyed by the same random id, and both halves must
 * go to the same Text. Tapping anywhere on the card sends PromocodeEvent.OnGoalClicked with the
 * goal through onEvent. The card keeps no state of its own.
 */
package app.promo4

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import app.datetime.DateFormatter
import app.design.palette.LegacyPalette
import app.resources2.DrawableIds
import app.resources2.PluralIds
import app.resources2.ResourceIds
import app.typography.LegacyTypography
import app.ui.modifier.clickableWithRipple
import promo.referral.PromocodeEvent
import ru.altavan.data_profile.api.entity.response.ActiveGoalsResponse
import theme.components.SegmentedProgressBar
import java.util.UUID

@Composable
internal fun GoalComponent(
    modifier: Modifier = Modifier,
    goal: ActiveGoalsResponse.Goal,
    onEvent: (PromocodeEvent) -> Unit,
) {
    val titleAnnotated = buildGoalTitle(goal)
    val ridesAnnotated = buildGoalRidesTitle(goal)

    // A missing trip count becomes 0. That value is both the plural quantity and the first format
    // argument of the conditions text.
    val tripsCount = (goal.numberOfTrips ?: 0L).toInt()

    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(LegacyPalette.goalBackground)
            .clickableWithRipple(onClick = { notifyGoalClicked(onEvent, goal) })
            .padding(start = 16.dp, top = 15.dp, end = 16.dp, bottom = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weights 0.7, 0.1 and 0.2 split the row's width between the text column, the gap
            // and the illustration.
            Column(
                modifier = Modifier.weight(0.7f),
                horizontalAlignment = Alignment.Start
            ) {
                // A null deposit or null minutes value becomes an empty string in the conditions
                // text rather than being left out.
                val depositText = goal.minimalDepositForGoal?.format() ?: ""
                val minutesText = goal.minimalMinutesForGoal?.let { minutes ->
                    pluralStringResource(PluralIds.minutes_count, minutes.toInt(), minutes.toInt())
                }

                // The plural form follows the trip count, while the deposit and minutes strings
                // fill the later arguments.
                Text(
                    text = pluralStringResource(
                        PluralIds.goal_conditions,
                        tripsCount,
                        tripsCount,
                        depositText,
                        minutesText ?: ""
                    ),
                    color = LegacyPalette.textPrimary,
                    style = LegacyTypography.body
                )

                Text(
                    text = titleAnnotated.first,
                    modifier = Modifier.padding(top = 4.dp),
                    color = LegacyPalette.textSecondary,
                    inlineContent = titleAnnotated.second
                )
            }

            Spacer(modifier = Modifier.weight(0.1f))

            Image(
                painter = painterResource(DrawableIds.goal_illustration),
                contentDescription = null,
                modifier = Modifier.weight(0.2f)
            )
        }

        // Null counts fall back to 0, so a goal with no data shows a bar with no segments
        // completed.
        SegmentedProgressBar(
            modifier = Modifier.padding(top = 12.dp),
            completed = goal.numberOfCompletedTrips?.toInt() ?: 0,
            total = goal.numberOfTrips?.toInt() ?: 0,
            gap = 2.dp
        )

        Row(
            modifier = Modifier.padding(top = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = ridesAnnotated.first,
                inlineContent = ridesAnnotated.second
            )

            Spacer(modifier = Modifier.weight(1f))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The amount is joined to a plus sign as a string, so an amount that prints as 50
                // is shown as +50.
                Text(
                    text = "+" + goal.amount,
                    color = LegacyPalette.textPrimary,
                    style = LegacyTypography.title
                )

                Image(
                    painter = painterResource(DrawableIds.ic_bonus),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 2.dp)
                )
            }
        }
    }
}

private fun notifyGoalClicked(
    onEvent: (PromocodeEvent) -> Unit,
    goal: ActiveGoalsResponse.Goal
) {
    onEvent(PromocodeEvent.OnGoalClicked(goal))
}

@Composable
private fun buildGoalRidesTitle(
    goal: ActiveGoalsResponse.Goal
): Pair<AnnotatedString, Map<String, InlineTextContent>> {
    // Random id links the inline icon placeholder to its content
    val inlineContentId = UUID.randomUUID().toString()

    val remaining = goal.numberOfTrips ?: 0L
    val total = goal.numberOfCompletedTrips ?: 0L

    // The balance is the required trips minus the completed ones. For example, 5 trips with 2
    // completed gives 3, used as both plural quantity and argument.
    val ridesBalance = remaining.minus(total).toInt()

    val text = buildAnnotatedString {
        append(pluralStringResource(PluralIds.rides_left, ridesBalance, ridesBalance))
        // The icon placeholder comes after the count text, so the scooter icon trails the
        // rides-left phrase.
        appendInlineContent(inlineContentId, "[icon]")
    }

    // The placeholder is square at the title font size and vertically centred, so the icon matches
    // the text beside it.
    val inlineContent = mapOf(
        inlineContentId to InlineTextContent(
            Placeholder(
                width = LegacyTypography.title.fontSize,
                height = LegacyTypography.title.fontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            Image(
                painter = painterResource(DrawableIds.ic_scooter),
                contentDescription = null
            )
        }
    )

    return Pair(text, inlineContent)
}

@Composable
private fun buildGoalTitle(
    goal: ActiveGoalsResponse.Goal
): Pair<AnnotatedString, Map<String, InlineTextContent>> {
    // A new id is made on every call, and it is the same value used by appendInlineContent and as
    // the map key below. That match is what lets Text find the icon.
    val inlineContentId = UUID.randomUUID().toString()

    val expiredDate = goal.endDateTimeUtc

    // With no end date, days stays 0, so the card shows the last-day string instead of a day
    // count.
    val days = if (expiredDate != null) {
        DateFormatter.daysUntil(expiredDate)
    } else {
        0
    }

    val daysText = if (days == 0) {
        stringResource(ResourceIds.goal_last_day)
    } else {
        pluralStringResource(PluralIds.days_left, days, days)
    }

    val text = buildAnnotatedString {
        appendInlineContent(inlineContentId, "[icon]")
        append(" ")
        append(daysText)
        // A bullet with spaces on both sides separates the days-left part from the end-date part.
        append(" \u2022 ")
        val endDateText = goal.endDateTimeUtc?.let { DateFormatter.formatDate(it) }
        // A missing end date passes an empty string into the until-date template, so the
        // surrounding text is still shown.
        append(stringResource(ResourceIds.goal_until_date, endDateText ?: ""))
    }

    // This icon is sized to the caption font, not the title font used for the rides line.
    val inlineContent = mapOf(
        inlineContentId to InlineTextContent(
            Placeholder(
                width = LegacyTypography.caption.fontSize,
                height = LegacyTypography.caption.fontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            Image(
                painter = painterResource(DrawableIds.ic_clock),
                contentDescription = null
            )
        }
    )

    return Pair(text, inlineContent)
}
