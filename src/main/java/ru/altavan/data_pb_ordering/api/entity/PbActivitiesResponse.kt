/*
 * Models the server's JSON list of power-bank activities as Gson reads it, with each activity's
 * tariff and status nested inside. Every field is nullable, so a missing key arrives as null and
 * callers must check it.
 */
package ru.altavan.data_pb_ordering.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_entities.ValueMoney
import java.util.Date

data class PbActivitiesResponse (
    @SerializedName("activities") val activities: List<PbActivity>?
) {
    data class PbActivity (
        @SerializedName("id") val activityId: String?,
        @SerializedName("powerBankIdentifier") val pbId: String?,
        @SerializedName("startStationIdentifier") val sollaTraId: String?,
        @SerializedName("status") val status: PbActivityStatus? = null,
        @SerializedName("modelId") val modelId: String?,
        @SerializedName("orderingStartDateTimeUtc") val orderingStartDateTimeUtc: Date?,
        @SerializedName("rate") val rate: Rate?,
        @SerializedName("bonusWithdrawnMoney") val bonusWithdrawnMoney: ValueMoney?
    ){
        data class Rate (
            @SerializedName("items") val items: List<Item>?,
            @SerializedName("verifyCost") val verifyCost: ValueMoney?
        ) {
            /**
             * One tariff line; the JSON key name is stored in period.
             */
            data class Item (
                @SerializedName("debit") val debit: ValueMoney?,
                @SerializedName("name") val period: String?,
                @SerializedName("discountSubscriptionPercent") val discountSubscriptionPercent: Int?
            )
        }

        /**
         * Gson matches the status strings Ordered and Closing to these constants; any other string
         * leaves status null.
         */
        enum class PbActivityStatus {
            @SerializedName("Ordered") Ordered,
            @SerializedName("Closing") Closing,
        }
    }
}
