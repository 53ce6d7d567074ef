/*
 * Renders a goal sheet built only from the fields of state.argument, and reports user actions
 * solely through the onEvent callback. BelvoTiaView stacks a header, a divider and a bottom
 * section. The header shows a pluralised title, a segmented progress bar of completed versus total
 * trips, and counts of trips and days left. The bottom section shows the bonus reward, a
 * description, a terms link and a finish button. Every nullable argument field is turned into 0 or
 * an empty string before display, so missing data changes the text rather than failing.
 */
package belvotia

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.datetime.DateFormatter
import app.resources2.R
import app.ui.topbar.Divider
import app.ui.topbar.DividerLine
import theme.components.SegmentedProgressBar
import ui.widgets.buttons.PrimaryButton

/**
 * Holds no state of its own. The two clickable elements below send OnTermsAndConditionsClicked and
 * OnFinishButtonClicked, and the caller must handle both to react to taps.
 */
@Composable
fun BelvoTiaView(
    modifier: Modifier = Modifier,
    state: BelvoTiaState,
    onEvent: (BelvoTiaEvent) -> Unit,
) {
    // Children are laid out top to bottom in call order: header, divider, then the reward section.
    Column(
        modifier = modifier,
    ) {
        HeaderComponent(state)
        Divider()
        BottomComponent(
            state = state,
            onEvent = onEvent
        )
    }
}

@Composable
private fun BottomComponent(
    state: BelvoTiaState,
    onEvent: (BelvoTiaEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = DesignSystem.dimens.spacing.medium)
            .padding(bottom = DesignSystem.dimens.spacing.medium)
            .padding(top = DesignSystem.dimens.spacing.small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // SpaceEvenly spreads the reward label group and the bonus amount group evenly across the
        // full width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(DesignSystem.icons.goal.reward),
                    contentDescription = null,
                    modifier = Modifier.size(DesignSystem.dimens.spacing.medium),
                )
                Text(
                    text = stringResource(R.string.goal_sheet_reward),
                    modifier = Modifier.padding(start = DesignSystem.dimens.spacing.small),
                    style = DesignSystem.typography.caption,
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Adds a plus sign before the raw bonusesAmount, so an amount of 50 shows as "+50"
                // next to the coin icon.
                Text(
                    text = "+${state.argument.bonusesAmount}",
                    color = DesignSystem.colors.text.primary,
                    style = DesignSystem.typography.accent,
                )
                Image(
                    painter = painterResource(DesignSystem.icons.bonus.coin),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = DesignSystem.dimens.spacing.small)
                        .size(DesignSystem.dimens.sizes.icon),
                )
            }
        }
        DividerLine(
            Modifier.fillMaxWidth().padding(top = DesignSystem.dimens.spacing.medium)
        )
        // A null minutes becomes 0 and is used both to pick the plural form and as the number
        // shown. This yields a "0 minutes" phrase, while the header drops the phrase entirely. A
        // null money value becomes an empty string.
        Text(
            text = stringResource(
                R.string.goal_sheet_reward_description,
                state.argument.valueMoneyFormattedWithNonBreakingSpace ?: "",
                pluralStringResource(
                    R.plurals.minutes,
                    state.argument.minutes ?: 0,
                    state.argument.minutes ?: 0,
                ),
            ),
            modifier = Modifier.padding(top = DesignSystem.dimens.spacing.medium),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Start,
            style = DesignSystem.typography.body,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only this text is clickable, and the tap area includes its top padding because
            // clickable is applied after padding.
            Text(
                text = stringResource(R.string.goal_sheet_terms),
                modifier = Modifier
                    .padding(top = DesignSystem.dimens.spacing.medium)
                    .clickable { onEvent(BelvoTiaEvent.OnTermsAndConditionsClicked) },
                color = DesignSystem.colors.text.accent,
                textAlign = TextAlign.Start,
                style = DesignSystem.typography.link,
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
        }
        // The finish button only emits an event. Whether the sheet closes is decided by whoever
        // handles it.
        PrimaryButton(
            modifier = Modifier.padding(top = DesignSystem.dimens.spacing.medium),
            text = stringResource(R.string.goal_sheet_finish),
            onClick = { onEvent(BelvoTiaEvent.OnFinishButtonClicked) },
        )
    }
}

@Composable
private fun HeaderComponent(
    state: BelvoTiaState,
) {
    // Converts the Long trip count to Int, with null treated as 0. This value selects the title's
    // plural form and is also its first format argument.
    val trips = state.argument.trips?.toInt() ?: 0

    // Falls back to 0 when there is no end date, which selects the no-days-left text below.
    val daysLeft = state.argument.endDate?.let { DateFormatter.daysUntil(it) } ?: 0

    // Trips still needed to reach the goal.
    val tripsLeft = ((state.argument.trips ?: 0L) - (state.argument.completedTrips ?: 0L)).toInt()

    // A count of 0 uses a dedicated string instead of the plural resource. For example, 3 gives
    // the plural form for three days, and 0 gives the no-days-left text.
    val buttonText = if (daysLeft == 0) {
        stringResource(R.string.goal_sheet_no_days_left)
    } else {
        pluralStringResource(R.plurals.days, daysLeft, daysLeft)
    }

    Column(
        modifier = Modifier.padding(
            start = DesignSystem.dimens.spacing.medium,
            top = DesignSystem.dimens.spacing.large,
            end = DesignSystem.dimens.spacing.medium,
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title takes the trip count, money, a minutes phrase and the formatted end date as
        // arguments. Any null field is passed as an empty string, so the surrounding wording still
        // renders.
        Text(
            text = pluralStringResource(
                R.plurals.goal_sheet_title,
                trips,
                trips,
                state.argument.valueMoneyFormattedWithNonBreakingSpace ?: "",
                state.argument.minutes?.let { pluralStringResource(R.plurals.minutes, it, it) } ?: "",
                state.argument.endDate?.let { DateFormatter.format(it) } ?: "",
            ),
            modifier = Modifier.padding(top = DesignSystem.dimens.sizes.indent),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title,
        )
        // The arguments are completed trips, then total trips, each converted to Int with null as
        // 0. For example, 3 of 10 trips fills three of ten segments.
        SegmentedProgressBar(
            Modifier.padding(top = DesignSystem.dimens.spacing.extraSmall),
            DesignSystem.dimens.sizes.indicator,
            state.argument.completedTrips?.toInt() ?: 0,
            state.argument.trips?.toInt() ?: 0,
            DesignSystem.dimens.spacing.tiny,
        )
        Row(
            modifier = Modifier.padding(top = 14.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Uses the tripsLeft difference computed above, lowercased after plural formatting.
            // With 10 trips and 3 completed it shows the form for 7.
            Text(
                text = pluralStringResource(R.plurals.trips_left, tripsLeft, tripsLeft).lowercase(),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.body,
            )
            // Lowercases the day text after it is chosen, so the no-days-left string is also shown
            // in lower case.
            Text(
                text = buttonText.lowercase(),
                color = DesignSystem.colors.text.primary,
                style = DesignSystem.typography.body,
            )
        }
    }
}
