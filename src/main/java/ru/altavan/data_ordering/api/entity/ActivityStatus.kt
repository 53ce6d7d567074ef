package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * NA as a new state always yields Finished in determineEvent.
 */
enum class ActivityStatus {

    @c_2("NA")
    NA,
    @c_2("Booking")
    BOOKING,
    @c_2("Ordering")
    ORDERING,
    @c_2("Ordered")
    ORDERED,
    @c_2("Waiting")
    WAITING,
    @c_2("Closing")
    CLOSING,
    @c_2("Unavailable")
    UNAVAILABLE

}
