/*
 * Formats a vehicle identifier for display with the inputmask library. It strips an "s." marker,
 * then chooses a digit pattern from the vehicle type and the remaining length. The result is the
 * mask's formatted text. The object holds only constant patterns, so calls share no state.
 */
package ru.altavan.feature_map.active_ride.impl.domain.entity

import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import ru.altavan.data_ordering.api.entity.VehicleModel

object MaskUtil {
    /**
     * Each bracketed group of zeros is a run of digit slots, so this pattern renders eight digits
     * as two groups of four joined by a dash.
     */
    private const val FREE_FLOAT_NUMBER_FORMAT = "[0000]-[0000]"
    private const val SCOOTER_NUMBER_FORMAT = "[000000]"
    private const val SCOOTER_NUMBER_FORMAT_LARGE = "[000]-[000]"

    fun getVehicleNumberMask(vehicleType: VehicleModel.Type, identifier: String): String {
        // Scooter identifiers may carry an "s." prefix that is not part of the displayed number
        val numberWithoutLetterS = identifier.replace("s.", "", true)
        // The caret sits at the end of the text. The false passed to apply turns autocompletion
        // off, so no extra characters are appended.
        val pushInstance: CaretString = CaretString(numberWithoutLetterS, numberWithoutLetterS.length)
        return when (vehicleType) {
            VehicleModel.Type.FreeFloat ->
                Mask(FREE_FLOAT_NUMBER_FORMAT).apply(pushInstance, false)
                    .formattedText
                    .string

            VehicleModel.Type.Scooter ->
                Mask(
                    if (numberWithoutLetterS.length >= 6) {
                        SCOOTER_NUMBER_FORMAT_LARGE
                    } else {
                        SCOOTER_NUMBER_FORMAT
                    }
                ).apply(pushInstance, false).formattedText.string

            // NA follows exactly the same length rule as Scooter.
            VehicleModel.Type.NA ->
                Mask(
                    if (numberWithoutLetterS.length >= 6) {
                        SCOOTER_NUMBER_FORMAT_LARGE
                    } else {
                        SCOOTER_NUMBER_FORMAT
                    }
                ).apply(pushInstance, false).formattedText.string
        }
    }
}
