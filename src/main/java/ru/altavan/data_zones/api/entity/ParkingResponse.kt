package ru.altavan.data_zones.api.entity

import json.FieldName

/**
 * Payload arrives under "data" and messages under "errors"; either may be absent, and list items
 * may be null.
 */
data class ParkingResponse(
    @field:FieldName("data")
    val parkingData: ParkingDataResponse?,

    @field:FieldName("errors")
    val errors: List<String?>?
) {
    data class ParkingDataResponse(
        @field:FieldName("id")
        val id: String?,

        @field:FieldName("description")
        val description: String? = "",

        @field:FieldName("address")
        val address: String? = "",

        @field:FieldName("transports")
        val transports: List<ParkingTransportResponse?>?,

        @field:FieldName("imageUrls")
        val imageUrls: List<String?>?
    ) {
        /**
         * Every property is nullable, so a transport with missing fields still maps; callers must
         * null-check each one.
         */
        data class ParkingTransportResponse(
            @field:FieldName("state")
            val state: State?,

            @field:FieldName("charge")
            val charge: ChargeResponse?,

            @field:FieldName("model")
            val model: Model?,

            @field:FieldName("identifier")
            val identifier: String?,

            @field:FieldName("type")
            val type: Type?,

            @field:FieldName("location")
            val location: Location?,

            @field:FieldName("status")
            val status: ActivityStatus?,

            @field:FieldName("displayedIdentifier")
            val displayedIdentifier: String?
        ) {
            data class Model(
                @field:FieldName("imageUrl")
                val imgUrl: String?,

                @field:FieldName("name")
                val modelName: String?,

                @field:FieldName("id")
                val id: String?
            )

            /**
             * Each constant's JSON name is set by its annotation, matching the Kotlin name; keep
             * both in step when renaming.
             */
            enum class Type {
                @FieldName("Bike")
                Bike,

                @FieldName("EBike")
                EBike,

                @FieldName("Scooter")
                Scooter,

                @FieldName("SnowScooter")
                SnowScooter
            }
        }
    }
}
