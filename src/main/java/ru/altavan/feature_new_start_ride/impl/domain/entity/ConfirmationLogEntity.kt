/*
 * Holds the vehicle, tariff and optional cost, time and distance values of one confirmation, all
 * as strings.
 */
package ru.altavan.feature_new_start_ride.impl.domain.entity

data class ConfirmationLogEntity(
    val typeVehicle: String,
    val transportId: String,
    val tariff: String,
    val activationCost: String?,
    val minuteCost: String?,
    val fixCost: String?,
    val time: String?,
    val distance: String?,
)
