/*
 * Shows a zone's speed-limit schedule section: a divider, a title, and then either two shimmering
 * placeholder rows while loading or up to two rows built from the zone's fromTime and toTime
 * entries. Each real row pairs a time label with a formatted speed limit and switches both texts
 * to the inactive colour when that entry is not active. The private helpers ScheduleRow and
 * LoadingScheduleRow share the same bottom rowSpacing, so placeholders and loaded rows are spaced
 * alike.
 */
package zones.icon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.testing.tag
import app.ui.topbar.shimmerPlaceholder
import app.ui.topbar.SectionDivider
import ru.altavan.feature_main_screen.elvoro.impl.entity.LowSpeedZone

/**
 * zone may be null; when isLoading is false and zone is null, only the divider and the title are
 * drawn.
 */
@Composable
internal fun ScheduleCard(
    modifier: Modifier = Modifier,
    zone: LowSpeedZone?,
    isLoading: Boolean,
) {
    // The divider is emitted before and outside the Column, so the caller's modifier and the
    // Column's insets do not apply to it.
    SectionDivider(
    )
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = DesignSystem.spacing.space.contentHorizontal,
                bottom = DesignSystem.spacing.space.contentVertical,
                end = DesignSystem.spacing.space.contentHorizontal,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.zone_schedule_title),
            style = DesignSystem.typography.subtitle,
        )

        Spacer(
            modifier = Modifier.height(height = DesignSystem.spacing.space.itemSpacing),
        )

        // Two placeholders match the most rows the loaded branch can show: one for fromTime and
        // one for toTime.
        if (isLoading) {
            // Placeholder rows while the schedule is loading
            LoadingScheduleRow()
            LoadingScheduleRow()
        } else {
            val openTime = zone?.fromTime
            val closeTime = zone?.toTime

            // Each row is drawn only when its entry exists, so a zone with just one of fromTime or
            // toTime shows a single row; a null timing becomes an empty title and a null isActive
            // counts as inactive.
            openTime?.let { fromTime ->
                ScheduleRow(
                    modifier = Modifier.tag(label = "OpenTime"),
                    title = fromTime.timing ?: "",
                    value = stringResource(
                        id = ResourceIds.zone_speed_limit_format,
                        fromTime.speedLimitValue.toString()
                    ),
                    isActive = fromTime.isActive ?: false,
                )
            }
            closeTime?.let { toTime ->
                ScheduleRow(
                    modifier = Modifier.tag(label = "CloseTime"),
                    title = toTime.timing ?: "",
                    value = stringResource(
                        id = ResourceIds.zone_speed_limit_format,
                        toTime.speedLimitValue.toString()
                    ),
                    isActive = toTime.isActive ?: false,
                )
            }
        }
    }
}

/**
 * isActive defaults to false, so a caller that omits it gets the inactive colour.
 */
@Composable
private fun ScheduleRow(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    isActive: Boolean = false,
) {
    // One colour is chosen for both texts, so title and value always switch between primary and
    // inactive together.
    val color = if (isActive) DesignSystem.colors.text.primary
    else DesignSystem.colors.text.inactive

    Row(
        modifier = modifier,
    ) {
        // The equal 0.5 weights split the row width in half between title and value; the bottom
        // rowSpacing sits on the title only and sets the gap to the next row.
        Text(
            modifier = Modifier
                .weight(weight = 0.5f)
                .padding(bottom = DesignSystem.spacing.space.rowSpacing),
            text = title,
            color = color,
            style = DesignSystem.typography.body,
        )
        Text(
            modifier = Modifier.weight(weight = 0.5f),
            text = value,
            color = color,
            style = DesignSystem.typography.body,
        )
    }
}

/**
 * Mirrors ScheduleRow's layout: a first block of placeholder width with the same bottom
 * rowSpacing, followed by a second block in place of the value.
 */
@Composable
private fun LoadingScheduleRow(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
    ) {
        Spacer(
            modifier = Modifier
                .padding(
                    end = DesignSystem.spacing.placeholder.gap,
                    bottom = DesignSystem.spacing.space.rowSpacing,
                )
                .size(
                    width = DesignSystem.spacing.placeholder.width,
                    height = DesignSystem.spacing.placeholder.height,
                )
                .shimmerPlaceholder(),
        )
        // The second block has a fixed 75 dp width and no bottom padding, and it shares the first
        // block's placeholder height.
        Spacer(
            modifier = Modifier
                .size(
                    width = 75.dp,
                    height = DesignSystem.spacing.placeholder.height,
                )
                .shimmerPlaceholder(),
        )
    }
}
