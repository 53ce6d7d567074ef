/*
 * Enum of zone types that Gson fills into UseZonesResponse.UseZone.type; each JSON string matches
 * its constant name exactly.
 */
package ru.altavan.data_zones.api.entity

import com.google.gson.annotations.SerializedName

enum class ZoneTypeResponse {
    @SerializedName("USE") USE,
    @SerializedName("END") END,
    @SerializedName("TECH") TECH,
    @SerializedName("RENT") RENT,
    @SerializedName("LOWSPEED") LOWSPEED,
    @SerializedName("RESTRICTED") RESTRICTED,
    @SerializedName("NOTALLOWED") NOTALLOWED,
    @SerializedName("FREEFLOAT") FREEFLOAT,
    @SerializedName("PARKING") PARKING,
    @SerializedName("PROMO") PROMO
}
