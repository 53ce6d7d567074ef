package ru.altavan.data_transport.api.entity

data class Vehicle(
    val vehicleInfo: VehicleResponse,
    val model: VehicleModel?
) {
    // Two vehicles are the same if their vehicle info matches; the model is ignored
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Vehicle
        if (vehicleInfo != other.vehicleInfo) return false
        return true
    }

    /**
     * Hashes only vehicleInfo to stay consistent with equals, keeping set and map lookups correct.
     */
    override fun hashCode(): Int = vehicleInfo.hashCode()
}
