package ru.altavan.data_transports.api.entity

import qe.c_2

/**
 * Each constant carries its own string value, which differs from the constant's name in case.
 */
enum class ActivityStatus {

    @c_2(value = "NA")
    NA,

    @c_2(value = "Booking")
    BOOKING,

    @c_2(value = "Ordering")
    ORDERING,

    @c_2(value = "Ordered")
    ORDERED,

    @c_2(value = "Waiting")
    WAITING,

    @c_2(value = "Closing")
    CLOSING,

    @c_2(value = "Unavailable")
    UNAVAILABLE
}
