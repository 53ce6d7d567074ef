/*
 * Marker data for a rented vehicle: its number, charge state, type and a coarse state derived from
 * an ActivityStatus.
 */
package ru.altavan.app.data.api.model

data class VehicleMarkerStateRented(
    val vehicleNumber: String? = "",
    val chargeState: MarkerChargeState = MarkerChargeState.UNKNOWN,
    val vehicleType: VehicleModel.Type = VehicleModel.Type.FreeFloat,
    val state: State = State.NA
) {
    enum class State {
        NA, Waiting, Ordered, Unavailable;

        companion object {
            /**
             * Folds activity statuses into four states: null and NA give NA, and booking,
             * ordering, waiting and closing all give Waiting.
             */
            fun fromActivityStatus(status: ActivityStatus?) = when (status) {
                null, ActivityStatus.NA -> NA
                ActivityStatus.BOOKING, ActivityStatus.ORDERING,
                ActivityStatus.WAITING, ActivityStatus.CLOSING -> Waiting
                ActivityStatus.ORDERED -> Ordered
                ActivityStatus.UNAVAILABLE -> Unavailable
            }
        }
    }
}
