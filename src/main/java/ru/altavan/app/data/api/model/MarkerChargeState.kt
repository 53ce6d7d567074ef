/*
 * Maps a vehicle type and charge percentage to a map marker drawable: resolveState picks one enum
 * constant, and callers read its image resource id.
 */
package ru.altavan.app.data.api.model

import ru.altavan.app.R

/**
 * Enum with scooter marker states, states resolves by charge percentage
 * @param image Drawable image with scooter marker for map
 */
enum class MarkerChargeState(val image: Int) {
    LOWEST(R.drawable.ic_low_charge_1_scooter_marker),
    LOW(R.drawable.ic_low_charge_2_scooter_marker),
    MEDIUM_1(R.drawable.ic_medium_charge_1_scooter_marker),
    MEDIUM_2(R.drawable.ic_medium__harge_2_scooter_marker),
    HIGH_1(R.drawable.ic_high_charge_1_scooter_marker),
    HIGH_2(R.drawable.ic_high_charge_2_scooter_marker),
    HIGH_3(R.drawable.ic_high_charge_3_scooter_marker),
    HIGH_4(R.drawable.ic_high_charge_4_scooter_marker),
    HIGH_5(R.drawable.ic_high_charge_5_scooter_marker),
    HIGH_6(R.drawable.ic_high_charge_6_scooter_marker),
    /**
     * UNKNOWN reuses the HIGH_6 drawable, so an unresolved state looks like a fully charged
     * marker.
     */
    UNKNOWN(HIGH_6.image);


    companion object {
        fun resolveState(vehicleType: VehicleModel.Type, charge: Int): MarkerChargeState {
            return when (vehicleType) {
                // FreeFloat vehicles skip the charge check and always get UNKNOWN, whatever charge
                // is passed.
                VehicleModel.Type.FreeFloat -> UNKNOWN
                else -> when {
                    // Bands are ten points wide and inclusive at both ends, and negative charges
                    // land here; for example, charge 45 falls in 41..50 and gives HIGH_1.
                    charge <= 10 -> LOWEST
                    charge in 11..20 -> LOW
                    charge in 21..30 -> MEDIUM_1
                    charge in 31..40 -> MEDIUM_2
                    charge in 41..50 -> HIGH_1
                    charge in 51..60 -> HIGH_2
                    charge in 61..70 -> HIGH_3
                    charge in 71..80 -> HIGH_4
                    charge in 81..90 -> HIGH_5
                    charge >= 91 -> HIGH_6
                    else -> UNKNOWN
                }
            }
        }
    }
}
