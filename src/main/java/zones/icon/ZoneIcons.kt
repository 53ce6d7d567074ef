/*
 * Draws a zone's map icon from the state's zone type. No-parking and no-riding zones get fixed
 * images, low-speed zones get a speed-limit badge, and fog zones get a fog image. The public
 * composable picks the branch, while the private helper overlays the limit text on an active or
 * inactive badge. The fog image switches to a second drawable when a feature flag is on. Every
 * branch tags its view with a test id.
 */
package zones.icon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import app.resources2.DrawableIds
import modifier2.shadow
import modifier2.testId
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.elvoro.impl.entity.type
import app.config.DesignSystem
import app.datetime.FeatureFlags.AppFlavor as IconStyleToggle
import elvinex.state.ElviNexState

@Composable
private fun drawSpeedLimitIcon(
    modifier: Modifier,
    speedLimit: String,
    type: GeneralZonesResponse.ScheduleType,
) {
    // Only the not-active schedule type picks the inactive badge; every other type uses the
    // regular one.
    @DrawableRes
    val iconRes = when (type) {
        GeneralZonesResponse.ScheduleType.SPEED_LIMIT_NOT_ACTIVE -> DrawableIds.ic_speed_limit_inactive
        else -> DrawableIds.ic_speed_limit
    }

    // The text is drawn after the image, so it sits on top of the badge and is centred in the box.
    Box(
        modifier = modifier
            .padding(top = DesignSystem.shapes.paddings.iconTop)
            .testId("LowSpeedZoneIcon"),
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(DesignSystem.shapes.sizes.zoneIcon)
                .shadow(DesignSystem.elevations.icon),
        )

        Text(
            text = speedLimit,
            modifier = Modifier.align(Alignment.Center),
            style = DesignSystem.typography.speedLimit,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun drawElviNexIcon(
    modifier: Modifier = Modifier,
    state: ElviNexState,
) {
    when (state.zoneType) {

        ZoneType.PARKING_NOT_ALLOWED -> Image(
            painter = painterResource(DrawableIds.ic_parking_not_allowed),
            contentDescription = null,
            modifier = modifier
                .shadow(DesignSystem.elevations.icon)
                .testId("NotAllowedParkingIcon")
        )

        ZoneType.RIDE_NOT_ALLOWED -> Image(
            painter = painterResource(DrawableIds.ic_ride_not_allowed),
            contentDescription = null,
            modifier = modifier
                .shadow(DesignSystem.elevations.icon)
                .testId("NotAllowedRideIcon")
        )

        ZoneType.LOW_SPEED_ZONE -> {
            // Converted with toString, so the value is shown as it is, with no formatting or unit.
            val speedLimit = state.speedLimitValue.toString()
            // The low-speed zone's own schedule type wins; the state's scheduleType is used only
            // when lowSpeedZone or its type is null.
            val type = state.lowSpeedZone?.type ?: state.scheduleType
            drawSpeedLimitIcon(
                modifier = modifier,
                speedLimit = speedLimit,
                type = type
            )
        }

        ZoneType.WAR_FOG_ZONE -> {
            // The flag is read each time this branch composes, so the drawable follows the flag's
            // current value.
            @DrawableRes val drawableRes =
                if (IconStyleToggle.isEnabled()) DrawableIds.ic_war_fog_zone_toggled else DrawableIds.ic_war_fog_zone

            Image(
                painter = painterResource(drawableRes),
                contentDescription = null,
                modifier = modifier.testId("WagZoneIcon")
            )
        }
    }
}
