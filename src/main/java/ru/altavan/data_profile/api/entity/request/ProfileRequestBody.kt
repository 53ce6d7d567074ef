package ru.altavan.data_profile.api.entity.request

import s8.c_2

/**
 * Three properties differ from their tags: lastName/surname,
 * promotionNotification/marketingNotification, rideNotification/scooterNotification.
 */
data class ProfileRequestBody(
    @c_2("email") val email: String?,
    @c_2("name") val name: String?,
    @c_2("surname") val lastName: String?,
    @c_2("cpf") val cpf: String?,
    @c_2("rut") val rut: String?,
    @c_2("marketingNotification") val promotionNotification: Boolean?,
    @c_2("scooterNotification") val rideNotification: Boolean?,
)
