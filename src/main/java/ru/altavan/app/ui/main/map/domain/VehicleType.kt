package ru.altavan.app.ui.main.map.domain

/**
 * Тип транспорта по номеру
 *
 */
enum class VehicleType(val typeName: String) {
    /**
     * typeName holds the lowercase string form of each type.
     */
    BIKE("bike"),
    SCOOTER("scooter")
}
