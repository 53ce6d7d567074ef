package ru.altavan.data_ordering.api.entity

import s8.c_2

/**
 * Every field, including the identifier, may be null.
 */
class BookingRequest(
    @c_2("Identifier")
    val bikeIdentifier: String?,

    @c_2("locationLat")
    val latitude: Double?,

    @c_2("locationLng")
    val longitude: Double?,

    @c_2("referral")
    val referralCode: String?
)
