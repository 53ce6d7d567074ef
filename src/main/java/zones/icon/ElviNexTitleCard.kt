/*
 * Renders a zone header made of two sibling elements: a card row with the zone icon, the title and
 * a schedule label, then a separate description block below or beside it, depending on the
 * caller's layout. A single value, state.scheduleType, chooses both the schedule label text and
 * the description's background tint. The card row and the description Text have no enclosing
 * layout here, so the layout that calls TitleCard decides how they are arranged.
 */
package zones.icon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.testing.tag
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import elvinex.state.ElviNexState

/**
 * The modifier parameter is applied only to the card row, not to the description Text emitted
 * after it.
 */
@Composable
internal fun TitleCard(
    modifier: Modifier = Modifier,
    state: ElviNexState,
    title: String,
    body: String,
) {
    // The background is drawn before the padding, so the top rowSpacing falls inside the card
    // colour; there is no bottom padding, so the card's lower edge is set by the tallest child.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = DesignSystem.colors.background.card,
                shape = DesignSystem.shapes.rounded.card,
            )
            .padding(
                top = DesignSystem.spacing.space.rowSpacing
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The start inset uses contentHorizontal, the same value as the description's outer
        // horizontal padding, so the icon and the description block start at the same edge.
        drawElviNexIcon(
            modifier = Modifier
                .padding(
                    start = DesignSystem.spacing.space.contentHorizontal,
                )
                .tag(label = "ZoneTitleIcon"),
            state = state,
        )
        Column(
            modifier = Modifier
                .padding(
                    horizontal = DesignSystem.spacing.space.itemSpacing,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier.tag(label = "ZoneTitle"),
                text = title,
                style = DesignSystem.typography.title,
                color = DesignSystem.colors.text.primary,
            )

            Text(
                modifier = Modifier
                    .padding(
                        top = DesignSystem.spacing.space.textSpacing,
                    )
                    .tag(label = "ScheduleType"),
                text = when (state.scheduleType) {
                    // Only DEFAULT gets the default label; every other schedule type, including
                    // SPEED_LIMIT_NOT_ACTIVE, falls to the custom label.
                    GeneralZonesResponse.ScheduleType.DEFAULT -> {
                        stringResource(ResourceIds.zone_schedule_default)
                    }

                    else -> {
                        stringResource(ResourceIds.zone_schedule_custom)
                    }
                },
                style = DesignSystem.typography.body.copy(
                    color = DesignSystem.colors.text.secondary
                ),
            )
        }
    }

    // The first padding acts as an outer margin, the background fills what remains, and the second
    // padding insets the text inside the tinted shape.
    Text(
        modifier = Modifier
            .padding(
                horizontal = DesignSystem.spacing.space.contentHorizontal,
                vertical = DesignSystem.spacing.space.contentVertical,
            )
            .background(
                color = when (state.scheduleType) {
                    // SPEED_LIMIT_NOT_ACTIVE tints the block with the warning accent at 8%
                    // opacity; every other type uses the subtle background colour.
                    GeneralZonesResponse.ScheduleType.SPEED_LIMIT_NOT_ACTIVE -> {
                        DesignSystem.colors.accent.warning
                            .copy(alpha = 0.08f)
                    }

                    else -> DesignSystem.colors.background.subtle
                },
                shape = DesignSystem.shapes.rounded.card,
            )
            .padding(
                horizontal = DesignSystem.spacing.space.itemSpacing,
                vertical = DesignSystem.spacing.space.innerVertical,
            )
            .tag(label = "ZoneDescription"),
        text = body,
        style = DesignSystem.typography.body,
    )
}
