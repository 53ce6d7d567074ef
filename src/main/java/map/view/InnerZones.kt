/*
 * Draws a map screen's inner zones on Google Maps with Compose. Each zone that has a center
 * becomes a polygon, plus a centred marker icon from MarkerIconCache when the current ZoomState
 * asks for a large pin of that kind. processInnerZones filters the zones and dispatches each by
 * type to one of three private renderers, which differ in colors, stroke pattern, icon and the
 * reported ZoneType. Every polygon and marker tap goes to the single onZoneClicked callback, and
 * nothing is kept between compositions, so what is drawn always follows the current arguments.
 */
package map.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.colorResource
import app.map.icons.MarkerIconCache
import app.resources2.StringIds
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polygon
import ru.altavan.base_zones.api.entity.ZoneType
import ru.altavan.data_zones.api.entity.GeneralZonesResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.InnerZone
import ru.altavan.feature_main_screen.map.impl.presentation.screens.map.google.entity.GoogleInnerZone
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.MapType
import ru.altavan.feature_main_screen.map.impl.zone.domain.entity.ZoomState

/**
 * When state is null only polygons appear, because every large-pin check compares a null-safe
 * field against LARGE_PIN and comes out false.
 */
@Composable
fun processInnerZones(
    rawMapStore: MarkerIconCache,
    state: ZoomState?,
    innerZones: List<GoogleInnerZone>,
    isVisible: Boolean,
    onZoneClicked: (
        zoneId: String,
        type: ZoneType,
        value: Long?,
        scheduleType: GeneralZonesResponse.ScheduleType?,
    ) -> Unit,
) {
    // Returning before emitting anything removes, on the next recomposition, every polygon and
    // marker drawn earlier, so setting isVisible to false clears this layer.
    if (!isVisible) return

    innerZones
        .forEach { innerZone ->
            if (innerZone.center == null) return@forEach

            // The three InnerZone kinds map to reported types as LowSpeed to LOW_SPEED_ZONE,
            // NotAllowed to RIDE_NOT_ALLOWED and Restricted to PARKING_NOT_ALLOWED.
            when (innerZone.type) {
                InnerZone.ZoneType.LowSpeed -> processLowSpeedZone(rawMapStore, state, innerZone, onZoneClicked)
                InnerZone.ZoneType.NotAllowed -> processNotAllowedZone(rawMapStore, state, innerZone, onZoneClicked)
                InnerZone.ZoneType.Restricted -> processRestrictedZone(rawMapStore, state, innerZone, onZoneClicked)
            }
        }
}

@Composable
private fun processLowSpeedZone(
    rawMapStore: MarkerIconCache,
    state: ZoomState?,
    innerZone: GoogleInnerZone,
    onZoneClicked: (
        zoneId: String,
        type: ZoneType,
        value: Long?,
        scheduleType: GeneralZonesResponse.ScheduleType?,
    ) -> Unit,
) {
    // A zone needs both its outline points and its center; if either is missing, nothing is drawn
    // for it.
    if (innerZone.points == null || innerZone.center == null) return

    // The outline is 5 px wide and repeats a 12 px gap then a 12 px dash, so the border starts
    // with a gap at the first point. A tap on the polygon reports no value and the DEFAULT
    // schedule, whatever the zone holds.
    Polygon(
        points = innerZone.points,
        fillColor =
            colorResource(
                if (innerZone.scheduleType == GeneralZonesResponse.ScheduleType.SPEED_LIMIT_NOT_ACTIVE) {
                    // Only SPEED_LIMIT_NOT_ACTIVE selects the inactive fill; any other schedule,
                    // including null, gets the normal fill.
                    StringIds.zoneFillInactive
                } else {
                    StringIds.zoneFill
                },
            ),
        strokeColor = colorResource(StringIds.zoneStroke),
        strokeWidth = 5f,
        strokePattern =
            listOf(
                Gap(12f),
                Dash(12f),
            ),
        onClick = {
            onZoneClicked(
                /*zoneId = */ innerZone.id.orEmpty(),
                /*type = */ ZoneType.LOW_SPEED_ZONE,
                /*value = */ null,
                /*scheduleType = */ GeneralZonesResponse.ScheduleType.DEFAULT,
            )
        },
    )

    // The pin needs a limit value because the icon is built from it, and a null scheduleType falls
    // back to DEFAULT for the icon. A tap on the pin passes the raw value and the possibly null
    // schedule.
    if (state?.lowSpeedType == MapType.LARGE_PIN && innerZone.value != null) {
        // Anchor (0.5, 0.5) centres the icon on the zone center, and returning true consumes the
        // tap so the map's default marker handling does not run.
        Marker(
            state = MarkerState(innerZone.center),
            icon = rawMapStore.speedLimitIcon(innerZone.scheduleType ?: GeneralZonesResponse.ScheduleType.DEFAULT, innerZone.value),
            anchor = Offset(0.5f, 0.5f),
            onClick = {
                onZoneClicked(
                    /*zoneId = */ innerZone.id.orEmpty(),
                    /*type = */ ZoneType.LOW_SPEED_ZONE,
                    /*value = */ innerZone.value,
                    /*scheduleType = */ innerZone.scheduleType,
                )

                true
            },
        )
    }
}

/**
 * A ride-forbidden zone gets a solid outline in the no-ride colors; its pin uses a fixed icon and
 * needs no value, so it depends only on noRideType.
 */
@Composable
private fun processNotAllowedZone(
    rawMapStore: MarkerIconCache,
    state: ZoomState?,
    innerZone: GoogleInnerZone,
    onZoneClicked: (
        zoneId: String,
        type: ZoneType,
        value: Long?,
        scheduleType: GeneralZonesResponse.ScheduleType?,
    ) -> Unit,
) {
    if (innerZone.points == null || innerZone.center == null) return

    Polygon(
        points = innerZone.points,
        fillColor = colorResource(StringIds.noRideZoneFill),
        strokeColor = colorResource(StringIds.noRideZoneStroke),
        strokeWidth = 5f,
        onClick = {
            onZoneClicked(
                /*zoneId = */ innerZone.id.orEmpty(),
                /*type = */ ZoneType.RIDE_NOT_ALLOWED,
                /*value = */ null,
                /*scheduleType = */ GeneralZonesResponse.ScheduleType.DEFAULT,
            )
        },
    )

    if (state?.noRideType == MapType.LARGE_PIN) {
        Marker(
            state = MarkerState(innerZone.center),
            icon = rawMapStore.rideNotAllowedIcon(),
            anchor = Offset(0.5f, 0.5f),
            onClick = {
                onZoneClicked(
                    /*zoneId = */ innerZone.id.orEmpty(),
                    /*type = */ ZoneType.RIDE_NOT_ALLOWED,
                    /*value = */ null,
                    /*scheduleType = */ GeneralZonesResponse.ScheduleType.DEFAULT,
                )

                true
            },
        )
    }
}

/**
 * A restricted zone reuses the low-speed fill, stroke and dash pattern, including the inactive
 * fill for SPEED_LIMIT_NOT_ACTIVE, but reports PARKING_NOT_ALLOWED.
 */
@Composable
private fun processRestrictedZone(
    rawMapStore: MarkerIconCache,
    state: ZoomState?,
    innerZone: GoogleInnerZone,
    onZoneClicked: (
        zoneId: String,
        type: ZoneType,
        value: Long?,
        scheduleType: GeneralZonesResponse.ScheduleType?,
    ) -> Unit,
) {
    if (innerZone.points == null || innerZone.center == null) return

    Polygon(
        points = innerZone.points,
        fillColor =
            colorResource(
                if (innerZone.scheduleType == GeneralZonesResponse.ScheduleType.SPEED_LIMIT_NOT_ACTIVE) {
                    StringIds.zoneFillInactive
                } else {
                    StringIds.zoneFill
                },
            ),
        strokeColor = colorResource(StringIds.zoneStroke),
        strokeWidth = 5f,
        strokePattern =
            listOf(
                Gap(12f),
                Dash(12f),
            ),
        onClick = {
            onZoneClicked(
                /*zoneId = */ innerZone.id.orEmpty(),
                /*type = */ ZoneType.PARKING_NOT_ALLOWED,
                /*value = */ null,
                /*scheduleType = */ GeneralZonesResponse.ScheduleType.DEFAULT,
            )
        },
    )

    // This pin is governed by noParkingType, and a tap on it reports no value with the DEFAULT
    // schedule.
    if (state?.noParkingType == MapType.LARGE_PIN) {
        Marker(
            state = MarkerState(innerZone.center),
            icon = rawMapStore.restrictedIcon(),
            anchor = Offset(0.5f, 0.5f),
            onClick = {
                onZoneClicked(
                    /*zoneId = */ innerZone.id.orEmpty(),
                    /*type = */ ZoneType.PARKING_NOT_ALLOWED,
                    /*value = */ null,
                    /*scheduleType = */ GeneralZonesResponse.ScheduleType.DEFAULT,
                )

                true
            },
        )
    }
}
