/*
 * Carries one activation log record as plain data.
 */
package ru.altavan.feature_qr_scanner.impl.domain.entity

/**
 * Only typeVehicle, transportId and source are non-null; every other field, including the tariffs
 * list, may be null.
 */
data class ActivationLogEntity(
    val typeVehicle: String,
    val activationCost: String?,
    val minuteCost: String?,
    val fixCost: String?,
    val estimateTime: String?,
    val estimateDistance: String?,
    val modelName: String?,
    val transportId: String,
    val error: String?,
    val tariffs: List<String>?,
    val charge: String?,
    val chargeLevel: String?,
    val source: String
)
