/*
 * Vehicle kinds, plus a guess of the kind from a vehicle number.
 */
package ru.altavan.data_transports.api.entity

enum class Type {
    FreeFloat,
    Scooter,
    NA,
    ;

    companion object {
        fun fromVehicleNumber(number: String): Type {
            // Every "s." is dropped in any case, so "S.1234567" leaves 7 characters and gives
            // Scooter. NA is never returned.
            return if (number.replace("s.", "", ignoreCase = true).length >= 8) {
                FreeFloat
            } else {
                Scooter
            }
        }
    }
}
