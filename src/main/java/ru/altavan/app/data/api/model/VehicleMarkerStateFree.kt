/*
 * Describes how a free vehicle's map marker looks, so markers with the same size, type, charge
 * state and highlight count as one look.
 */
package ru.altavan.app.data.api.model

data class VehicleMarkerStateFree(
    val vehicleNumber: String? = "",
    val isFullSize: Boolean = true,
    val chargeState: MarkerChargeState = MarkerChargeState.UNKNOWN,
    val vehicleType: VehicleModel.Type = VehicleModel.Type.FreeFloat,
    val isHighlighted: Boolean = false
) {
    // Equality ignores vehicleNumber: only the marker's appearance is compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance never equals this one.
        if (javaClass != other?.javaClass) return false

        other as VehicleMarkerStateFree

        if (isFullSize != other.isFullSize) return false
        if (vehicleType != other.vehicleType) return false
        if (chargeState != other.chargeState) return false
        return isHighlighted == other.isHighlighted
    }

    override fun hashCode(): Int {
        // Hashes the same four fields that equals compares, so equal markers always produce equal
        // hash codes.
        var result = 1
        result = 31 * result + isFullSize.hashCode()
        result = 31 * result + vehicleType.hashCode()
        result = 31 * result + chargeState.hashCode()
        result = 31 * result + isHighlighted.hashCode()
        return result
    }
}
