/*
 * Plain snapshot of a rent's transport, rate, timing, BLE and location fields; unlike the API
 * models it has no SerializedName annotations, and every field is non-null.
 */
package ru.altavan.data_ordering.api.entity

data class RentFinishAllowEntity(
    val transportId: String,
    val rateId: String,
    val isFixed: Boolean,
    val isActive: Boolean,
    val rateType: String,
    val hourlyMinutesLeft: Long,
    val bleProcessing: Boolean,
    val locationState: LocationState,
) {
    /**
     * Each constant's state string differs from its constant name, so a lookup by that string must
     * compare state, not name.
     */
    enum class LocationState(val state: String) {
        ON_PARKING(state = "OnParking"),
        OUT_OF_ZONE(state = "OutOfZone"),
        IN_RESTRICTED_ZONE(state = "InRestrictedZone"),
        FAR_FOR_PARKING(state = "FarForParking"),
        NEXT_TO_PARKING(state = "NextToParking"),
    }
}
