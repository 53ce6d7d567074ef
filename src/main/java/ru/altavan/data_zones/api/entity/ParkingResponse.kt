/*
 * Gson model of a parking response holding either a "data" payload or a list of error strings. The
 * payload nests the parking's id, text fields, image URLs and a list of transports. Each transport
 * in turn holds its state, charge, model, two identifiers, type, location and status. Every field
 * and list element is nullable, so readers must null-check at each level.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

data class ParkingResponse(
    @field:SerializedName("data")
    val parkingData: ParkingDataResponse?,

    @field:SerializedName("errors")
    val errors: List<String?>?
) {
    data class ParkingDataResponse(
        @field:SerializedName("id")
        val id: String?,

        @field:SerializedName("description")
        val description: String? = "",

        @field:SerializedName("address")
        val address: String? = "",

        @field:SerializedName("transports")
        val transports: List<ParkingTransportResponse?>?,

        @field:SerializedName("imageUrls")
        val imageUrls: List<String?>?
    ) {
        /**
         * One vehicle listed at the parking; identifier and displayedIdentifier are read from
         * separate JSON keys.
         */
        data class ParkingTransportResponse(
            @field:SerializedName("state")
            val state: State?,

            @field:SerializedName("charge")
            val charge: ChargeResponse?,

            @field:SerializedName("model")
            val model: Model?,

            @field:SerializedName("identifier")
            val identifier: String?,

            @field:SerializedName("type")
            val type: Type?,

            @field:SerializedName("location")
            val location: Location?,

            @field:SerializedName("status")
            val status: ActivityStatus?,

            @field:SerializedName("displayedIdentifier")
            val displayedIdentifier: String?
        ) {
            /**
             * Vehicle model; the JSON keys "imageUrl" and "name" land in imgUrl and modelName.
             */
            data class Model(
                @field:SerializedName("imageUrl")
                val imgUrl: String?,

                @field:SerializedName("name")
                val modelName: String?,

                @field:SerializedName("id")
                val id: String?
            )

            /**
             * Vehicle kinds matched by exact JSON string; Gson yields null for any string not
             * listed here.
             */
            enum class Type {
                @SerializedName("Bike")
                Bike,

                @SerializedName("EBike")
                EBike,

                @SerializedName("Scooter")
                Scooter,

                @SerializedName("SnowScooter")
                SnowScooter
            }
        }
    }
}
