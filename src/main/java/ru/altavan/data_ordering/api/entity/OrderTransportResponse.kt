/*
 * Gson model of an order response: a result code, a list of keyed error messages and a success
 * flag, all nullable because Gson leaves a field null when its JSON key is absent.
 */
package ru.altavan.data_ordering.api.entity

import com.google.gson.annotations.SerializedName

data class OrderTransportResponse(
    @SerializedName("result")
    val result: OrderResult?,
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?,
) {
    /**
     * One error entry pairing a key with its list of message strings; either can be null when the
     * JSON omits it.
     */
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?,
    )

    /**
     * Gson maps each incoming string to the constant whose SerializedName matches, and Default by
     * its own name; a string matching no constant deserializes to null, so result can be null even
     * when the key is present.
     */
    enum class OrderResult {
        /**
         * Default is the only constant without a SerializedName name; every other constant's SerializedName name equals
         * its own name.
         */
        Default,
        @SerializedName("TooManyRequests")
        TooManyRequests,
        @SerializedName("DistanceIsTooFar")
        DistanceIsTooFar,
        @SerializedName("TripPassWithBelvaNo")
        TripPassWithBelvaNo,
        @SerializedName("PaymentTransactionError")
        PaymentTransactionError,
        @SerializedName("HasNoBookingsToday")
        HasNoBookingsToday,
        @SerializedName("TransportAvailableWithoutGps")
        TransportAvailableWithoutGps,
        @SerializedName("RateNotFound")
        RateNotFound,
        @SerializedName("ErrorRateMaxLimit")
        ErrorRateMaxLimit,
        @SerializedName("ScooterNotFound")
        ScooterNotFound,
        @SerializedName("ScooterAlreadyOrdered")
        ScooterAlreadyOrdered,
        @SerializedName("AlreadyHasOrder")
        AlreadyHasOrder,
        @SerializedName("BikeAlreadyOrdered")
        BikeAlreadyOrdered,
        @SerializedName("ScooterBusy")
        ScooterBusy,
        @SerializedName("BikeBusy")
        BikeBusy,
        @SerializedName("ErrorYouWereBlocked")
        ErrorYouWereBlocked,
    }
}
