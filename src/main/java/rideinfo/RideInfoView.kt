/*
 * Draws the ride summary panel as a scrollable column with rounded top corners, holding one row of
 * up to three equally weighted cells. The ride time cell always shows. The distance cell and a
 * clickable cost cell appear only outside booking, and a tap on the cost cell sends OnCostClick
 * with the activityId through onEvent. All colors, sizes and spacing come from DesignSystem.
 */
package rideinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import obdetor.contract.UiEvent
import app.datetime.DurationFormatter
import modifier2.debouncedClickable
import modifier2.testId
import ride.state.RideInfoState
import ride.state.TimerState

@Composable
internal fun RideInfoView(
    activityId: String,
    timerState: TimerState,
    state: RideInfoState,
    onEvent: (UiEvent) -> Unit,
) {
    // While booking, the text is the booking label, two spaces, then rideTime exactly as the timer
    // state holds it.
    val text = if (state.isBooking) {
        stringResource(ResourceIds.bookingLabel) + "  " + timerState.rideTime
    } else {
        // Otherwise rideTime goes through DurationFormatter together with the localized hour and
        // minute labels.
        DurationFormatter
            .formatDuration(
                timerState.rideTime,
                stringResource(ResourceIds.hoursLabel),
                stringResource(ResourceIds.minutesLabel)
            )
    }

    // Clipping comes before background so the panel color follows the rounded top corners, and
    // verticalScroll lets the content scroll when the panel is shorter than it.
    Column(
        modifier = Modifier
            .clip(
                shape = RoundedCornerShape(
                    topStart = DesignSystem.shapes.radius.panel,
                    topEnd = DesignSystem.shapes.radius.panel
                )
            )
            .background(color = DesignSystem.colors.background.panel)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier
                .height(DesignSystem.shapes.gaps.top)
        )
        // Every visible child takes weight 1f, so they split the padded width equally: three cells
        // get a third each and two cells get half each, while during booking the time text fills
        // the row alone.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.shapes.gaps.horizontal),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Distance shows only outside booking and only when isShowKilometers is set, and the
            // kilometers label is appended to the distance string with no space between them.
            if (!state.isBooking && state.isShowKilometers) {
                Text(
                    when {
                        else -> state.distance + stringResource(ResourceIds.kilometersLabel)
                    },
                    modifier = Modifier.weight(1f),
                    style = DesignSystem.typography.body,
                    textAlign = TextAlign.Start
                )
            }
            Text(
                when {
                    else -> text
                },
                modifier = Modifier.weight(1f),
                style = DesignSystem.typography.body,
                textAlign = TextAlign.Start
            )
            // The cost cell is hidden while booking, so no OnCostClick can be sent then.
            if (!state.isBooking) {
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .debouncedClickable(debounceTime = 1000L) {
                            // Sends the cost tap with the activityId passed into this view, after
                            // the debouncedClickable above, which is given a debounceTime of
                            // 1000L.
                            onEvent(
                                UiEvent.OnCostClick(
                                    activityId = activityId
                                )
                            )
                        }
                        .testId(
                            "RideInfoCost"
                        ),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The cost text takes its color from state, while the other cells set no color
                    // of their own.
                    Text(
                        state.cost,
                        color = state.costTextColor,
                        style = DesignSystem.typography.body,
                        textAlign = TextAlign.Start
                    )
                    // The chevron is tinted with the secondary icon color, and its null content
                    // description leaves it unannounced by accessibility services.
                    Image(
                        painterResource(
                            DesignSystem.spacing.icons.navigation.chevronRight
                        ), null,
                        colorFilter = ColorFilter.tint(
                            color = DesignSystem.colors.icon.secondary
                        )
                    )
                }
            }
        }
        // A bottom gap from the design system ends the panel below the row.
        Spacer(
            modifier = Modifier
                .height(DesignSystem.shapes.gaps.bottom)
        )
    }
}
