/*
 * Renders a zone information sheet in Compose from an ElviNexState. showElviNex first turns the
 * zone type into a localized title and description, then picks one of two private layouts. Fog
 * zones get an icon, a headline and a centered description. Every other type gets a title card
 * and, when a schedule is active, a schedule card. Both layouts end with a divider and a
 * full-width button that calls the supplied onFineClickListener.
 */
package zones.icon

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.elvoro.impl.entity.LowSpeedZone
import ru.altavan.feature_main_screen.elvoro.impl.entity.type
import app.resources2.ResourceIds
import app.ui.topbar.HorizontalDivider
import modifier2.testId
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.PrimaryButton
import elvinex.state.ElviNexState

/**
 * Shared layout for every zone type except fog. The title and description arrive already resolved,
 * and the whole state is passed on to the child cards.
 */
@Composable
private fun elviNexContent(
    title: String,
    description: String,
    state: ElviNexState,
    onFineClickListener: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testId("ZoneContent"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleCard(state = state, title = title, body = description)

        // The schedule card is added only when hasActiveSchedule is true. While shown, it reflects
        // loading through isScheduleLoading rather than being removed.
        if (state.hasActiveSchedule) {
            ScheduleCard(zone = state.lowSpeedZone, isLoading = state.isScheduleLoading)
        }

        HorizontalDivider()

        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = DesignSystem.dimens.spacing.medium)
                .testId("ElviNexFineButton"),
            text = stringResource(ResourceIds.zone_sheet_fine_button),
            state = ButtonState.DEFAULT,
            onClick = onFineClickListener
        )
    }
}

@Composable
fun showElviNex(
    state: ElviNexState,
    onFineClickListener: () -> Unit
) {

    // Both when expressions have no else branch, so they must cover every ZoneType constant.
    // Adding a constant to ZoneType stops compilation until both title and description handle it.
    val title = when (state.zoneType) {
        ZoneType.PARKING_NOT_ALLOWED -> stringResource(ResourceIds.zone_parking_not_allowed_title)
        ZoneType.RIDE_NOT_ALLOWED -> stringResource(ResourceIds.zone_ride_not_allowed_title)
        ZoneType.LOW_SPEED_ZONE -> stringResource(ResourceIds.zone_low_speed_title)
        ZoneType.WAR_FOG_ZONE -> stringResource(ResourceIds.zone_war_fog_title)
    }
    val description = when (state.zoneType) {
        ZoneType.PARKING_NOT_ALLOWED -> stringResource(ResourceIds.zone_parking_not_allowed_description)
        ZoneType.RIDE_NOT_ALLOWED -> stringResource(ResourceIds.zone_ride_not_allowed_description)
        ZoneType.LOW_SPEED_ZONE -> {
            val activeZone = state.lowSpeedZone
            // The zone's own type wins over state.scheduleType, which is only the fallback when
            // lowSpeedZone is null. For example, a null zone with scheduleType
            // SPEED_LIMIT_NOT_ACTIVE shows the inactive text. A present zone whose type is
            // anything else shows the active text, whatever scheduleType says. If both values are
            // null, the active text is used.
            val scheduleType = activeZone?.type ?: state.scheduleType
            if (scheduleType == GeneralZonesResponse.ScheduleType.SPEED_LIMIT_NOT_ACTIVE) {
                stringResource(ResourceIds.zone_low_speed_inactive_description)
            } else {
                stringResource(ResourceIds.zone_low_speed_description)
            }
        }
        ZoneType.WAR_FOG_ZONE -> stringResource(ResourceIds.zone_war_fog_description)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .testId("ZoneScreen"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Fog zones get their own layout with an icon and no schedule card. Every other type
        // shares elviNexContent, so its title and description are computed once above and passed
        // in.
        when (state.zoneType) {
            ZoneType.WAR_FOG_ZONE -> elviNexWarFogContent(title, description, state, onFineClickListener)
            else -> elviNexContent(title, description, state, onFineClickListener)
        }
    }
}

/**
 * Layout for fog zones. Here the state is used only to draw the icon, and no schedule information
 * is shown.
 */
@Composable
private fun elviNexWarFogContent(
    title: String,
    description: String,
    state: ElviNexState,
    onFineClickListener: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testId("WarElviNex"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(DesignSystem.dimens.spacing.small))

        drawElviNexIcon(
            modifier = Modifier.testId("WarElviNexIcon"),
            state = state
        )

        Spacer(Modifier.height(DesignSystem.dimens.spacing.extraSmall))
        Text(
            modifier = Modifier.testId("WarZoneTitle"),
            text = title,
            style = DesignSystem.typography.headline,
            color = DesignSystem.colors.text.primary
        )

        Spacer(Modifier.height(DesignSystem.dimens.spacing.extraSmall))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystem.dimens.spacing.medium)
                .testId("WarZoneDescription"),
            text = description,
            style = DesignSystem.typography.body,
            textAlign = TextAlign.Center,
            color = DesignSystem.colors.text.primary
        )

        Spacer(Modifier.height(DesignSystem.dimens.spacing.large))

        HorizontalDivider()

        // Same text and callback as the button in elviNexContent, but with a different test tag.
        // This lets UI tests tell which of the two layouts is on screen.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = DesignSystem.dimens.spacing.medium)
                .testId("WarZoneFineButton"),
            text = stringResource(ResourceIds.zone_sheet_fine_button),
            state = ButtonState.DEFAULT,
            onClick = onFineClickListener
        )
    }
}
