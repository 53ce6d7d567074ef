package ru.altavan.data_zones.api.entity

import s8.c_2

/**
 * The list is annotated "data", not "entries", and may be null as well as empty.
 */
data class UseZonesResponse(
    @c_2("data")
    val entries: List<UseZone>?
) {

    /**
     * Every field, even id and type, is nullable and needs checks.
     */
    data class UseZone(
        @c_2("id")
        val id: String?,
        @c_2("cityId")
        val cityId: String?,
        @c_2("type")
        val type: ZoneTypeResponse?,
        @c_2("center")
        val center: MapCoordinatesResponse?,
        @c_2("coordinates")
        val coordinates: List<MapCoordinatesResponse>?,
        @c_2("cityAvailabilityStatus")
        val cityAvailabilityStatus: Status?,
        @c_2("modalities")
        val modalities: List<Modality>?
    ) {

        /**
         * Constant names differ from their annotated strings, as SNOW_SCOOTER carries
         * "SnowScooter".
         */
        enum class Modality {
            @c_2("Scooter") SCOOTER,
            @c_2("SnowScooter") SNOW_SCOOTER,
            @c_2("Bike") BIKE,
            @c_2("Powerbank") POWERBANK,
        }

        enum class Status {
            @c_2("Available") AVAILABLE,
            @c_2("Frozen") FROZEN,
        }
    }
}
