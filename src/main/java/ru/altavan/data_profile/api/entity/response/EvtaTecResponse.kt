/*
 * Describes a promo-code JSON response for Gson to fill: an availability flag, a success flag, a
 * list of promo entries and a list of keyed errors. Every property is nullable, because Gson
 * leaves any key missing from the JSON as null instead of failing.
 */
package ru.altavan.data_profile.api.entity.response

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.altavan.core_entities.ValueMoney

internal data class EvtaTecResponse(
    @SerializedName("isAvailable") val isAvailable: Boolean?,
    @SerializedName("entries") val entries: List<EvtaTec>?,
    @SerializedName("errors") val errors: List<Error>?,
    @SerializedName("succeeded") val succeeded: Boolean?
) {

    /**
     * One promo entry. Its list of uses is read from the key promoApplicationTypes but exposed as
     * applicationTypes.
     */
    internal data class EvtaTec(
        @SerializedName("id") val id: String?,
        @SerializedName("promoCode") val promoCode: String?,
        @SerializedName("discountPercentage") val discountPercentage: Int?,
        @SerializedName("numberOfTrips") val numberOfTrips: Int?,

        @SerializedName("maxDiscountPerTrip") val maxDiscountPerTrip: ValueMoney?,
        @SerializedName("maxDiscountPerPromo") val maxDiscountPerPromo: ValueMoney?,
        @SerializedName("unusedAmount") val unusedAmount: ValueMoney?,

        @SerializedName("unusedTrips") val unusedTrips: Int?,
        @SerializedName("validTill") val validTill: Date?,
        @SerializedName("inUse") val inUse: Boolean?,
        @SerializedName("isAboutToBurn") val isAboutToBurn: Boolean?,
        @SerializedName("promoApplicationTypes") val applicationTypes: List<ApplicationType>?
    ) {

        /**
         * Gson matches these names exactly and yields null for any other string.
         */
        internal enum class ApplicationType {
            @SerializedName("Bike")
            Bike,

            @SerializedName("Powerbank")
            Powerbank
        }
    }

    /**
     * Each error pairs a key with its list of message strings.
     */
    internal data class Error(
        @SerializedName("key") val key: String?,
        @SerializedName("value") val value: List<String>?
    )
}
