/*
 * Enumerates four zone kinds; the enum carries no data or behaviour.
 */
package ru.altavan.base_zones.api.entity

enum class ZoneType {
    PARKING_NOT_ALLOWED,
    RIDE_NOT_ALLOWED,
    LOW_SPEED_ZONE,
    WAR_FOG_ZONE
}
