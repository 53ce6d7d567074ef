/*
 * Describes a rented transport's rate, fixed and active flags, and its position relative to
 * parking.
 */
package ru.altavan.app.ui.main.activation.data

data class RentFinishAllowEntity(
	val transportId: String,
	val rateId: String,
	val isFixed: Boolean,
	val isActive: Boolean,
	val locationState: LocationState
) {

	/**
	 * Each constant carries a string form, but ScreenState parcels the constant's name instead.
	 */
	enum class LocationState(val state: String) {
		ON_PARKING("OnParking"),
		OUT_OF_ZONE("OutOfZone"),
		IN_RESTRICTED_ZONE("InRestrictedZone"),
		FAR_FOR_PARKING("FarForParking"),
		NEXT_TO_PARKING("NextToParking")
	}
}
