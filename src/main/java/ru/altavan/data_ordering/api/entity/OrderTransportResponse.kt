package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * Every field is nullable, so callers must handle a missing result, errors list or succeeded flag.
 */
data class OrderTransportResponse(
    @c_2("result")
    val result: OrderResult?,
    @c_2("errors")
    val errors: List<Error>?,
    @c_2("succeeded")
    val succeeded: Boolean?,
) {
    /**
     * One key can carry several messages; both key and list may be null.
     */
    data class Error(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: List<String>?,
    )

    enum class OrderResult {
        /**
         * Default is the only constant without a c_2 name; every other constant's c_2 name equals
         * its own name.
         */
        Default,
        @c_2("TooManyRequests")
        TooManyRequests,
        @c_2("DistanceIsTooFar")
        DistanceIsTooFar,
        @c_2("TripPassWithBelvaNo")
        TripPassWithBelvaNo,
        @c_2("PaymentTransactionError")
        PaymentTransactionError,
        @c_2("HasNoBookingsToday")
        HasNoBookingsToday,
        @c_2("TransportAvailableWithoutGps")
        TransportAvailableWithoutGps,
        @c_2("RateNotFound")
        RateNotFound,
        @c_2("ErrorRateMaxLimit")
        ErrorRateMaxLimit,
        @c_2("ScooterNotFound")
        ScooterNotFound,
        @c_2("ScooterAlreadyOrdered")
        ScooterAlreadyOrdered,
        @c_2("AlreadyHasOrder")
        AlreadyHasOrder,
        @c_2("BikeAlreadyOrdered")
        BikeAlreadyOrdered,
        @c_2("ScooterBusy")
        ScooterBusy,
        @c_2("BikeBusy")
        BikeBusy,
        @c_2("ErrorYouWereBlocked")
        ErrorYouWereBlocked,
    }
}
