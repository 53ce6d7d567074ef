/*
 * Renders the timetable as a titled column with one row per day and dividers between rows. Each
 * row shows the day name on the left and, on the right, the work hours or a holiday label plus an
 * optional break caption. The current day gets accent text and, when there is more than one row,
 * an accent stripe on its left edge.
 */
package app.sollatra.timetable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.horizontalDividerWithHeight
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraTimetable
import modifier2.testId

@Suppress("LongMethod")
@Composable
internal fun PbTimetableView(
    state: PbTimetableState,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testId("PbTimetableScreen"),
    ) {
        Text(
            text = stringResource(ResourceIds.WORK_INTERVALS_TIMETABLE),
            modifier = Modifier.padding(
                start = DesignSystem.spacing.padding.medium,
                bottom = DesignSystem.spacing.padding.small,
            ),
            style = DesignSystem.typography.title,
        )

        // True only when the list holds exactly one row; every row gets the same value, and in
        // that case the current-day stripe stays hidden. An empty list draws only the title.
        val firstItem = state.timetableList.size == 1

        state.timetableList.forEachIndexed { index, item ->
            if (index != 0) {
                // Dividers go only between rows: for three rows, indexes 1 and 2 each get one,
                // giving two dividers.
                horizontalDividerWithHeight(DesignSystem.spacing.padding.medium)
            }
            PbTimetableItemView(item, firstItem)
        }
    }
}

@Composable
private fun PbTimetableItemView(item: SollaTraTimetable.PbTimetableItem, firstItem: Boolean) {
    // Min intrinsic height lets the stripe's fillMaxHeight match the taller of the day name and
    // the hours column instead of growing without bound.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The same style is applied to the day name and the hours text.
        val textStyle = if (item.isCurrentDay) {
            DesignSystem.typography.bodyAccent
        } else {
            DesignSystem.typography.body
        }
        // Stripe that highlights the current day
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(DesignSystem.spacing.stroke.accent)
                .background(
                    if (item.isCurrentDay && !firstItem) {
                        // On other rows the stripe keeps its width and is only transparent, so
                        // every day name starts at the same offset.
                        DesignSystem.colors.accent.primary
                    } else {
                        Color.Transparent
                    },
                ),
        )
        Text(
            text = item.dayName,
            modifier = Modifier
                .padding(start = DesignSystem.spacing.padding.medium)
                .padding(vertical = DesignSystem.spacing.padding.small)
                .weight(weight = 1f),
            style = textStyle,
        )
        Column(
            modifier = Modifier.padding(end = DesignSystem.spacing.padding.medium),
            horizontalAlignment = Alignment.End,
        ) {
            Text(
                text = item.workTime?.let {
                    // A null workTime shows the holiday label; otherwise isFullDay replaces the
                    // hours with the all-day label.
                    if (item.isFullDay) stringResource(ResourceIds.ALL_DAY) else item.workTime
                } ?: stringResource(ResourceIds.HOLIDAY),
                style = textStyle,
            )
            // The break caption is shown only when breakTime is set, and is formatted into the
            // break-time string resource.
            item.breakTime?.let {
                Text(
                    text = stringResource(ResourceIds.BREAK_TIME, it),
                    color = DesignSystem.colors.text.secondary,
                    style = DesignSystem.typography.caption,
                )
            }
        }
    }
}
