/*
 * Holds the subscription freeze flag value. Each field is filled from the JSON key named in its
 * SerializedName annotation, and every top-level field is nullable.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SubscriptionFreezeConfig(
    @SerializedName("date_freeze")
    val freezeDate: Date?,
    @SerializedName("map_freeze_banner_on")
    val isMapFreezeBannerEnabled: Boolean?,
    @SerializedName("info_landing")
    val solmeNoData:
    SolmeNoData?
) : FlagrConfigValue {
    /**
     * Nested object read from the info_landing key, whose four string fields are all declared
     * non-null.
     */
    data class SolmeNoData(
        @SerializedName("type")
        val type: String,
        @SerializedName("imageUrl")
        val imageUrl: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("description")
        val description: String
    )
}
