/*
 * Enum of vehicle kinds, each carrying a lowercase type name string.
 */
package ru.altavan.data_transport.api.entity

enum class VehicleType(
    val typeName: String
) {
    /**
     * Велосипеды
     */
    BIKE(typeName = "bike"),

    /**
     * Самокаты
     */
    SCOOTER(typeName = "scooter")
}
