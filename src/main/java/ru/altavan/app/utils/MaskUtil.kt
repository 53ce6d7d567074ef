/*
 * Formats phone numbers and vehicle identifiers for display using input-mask patterns. A phone
 * number is first normalized to start with a plus, then parsed with libphonenumber to get its
 * country code. For a country listed in Country, the code digits are cut off and the rest goes
 * through that country's mask. Any other country gets libphonenumber's international format. A
 * vehicle identifier loses its "s." prefix and gets a mask chosen by vehicle type and, for
 * scooters, by length.
 */
package ru.altavan.app.utils

import android.content.Context
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import io.michaelrocks.libphonenumber.android.Phonenumber
import ru.altavan.app.data.api.model.VehicleModel

object MaskUtil {

    private const val FREE_FLOAT_NUMBER_FORMAT = "[0000]-[0000]"
    private const val SCOOTER_NUMBER_FORMAT = "[000000]"
    private const val SCOOTER_NUMBER_FORMAT_LARGE = "[000]-[000]"
    private const val KZ_START_NUMBER = "77"

    /**
     * Проводит маскировку номера с учетом country code в соответствии с выбранной маской.
     * */
    fun getFormattedPhoneNumber(context: Context, profileNumber: String): String {
        // A number starting with "77" gets one more 7 in front, so "7712345678" becomes
        // "77712345678", and the next step makes it "+77712345678".
        var number = if(profileNumber.startsWith(KZ_START_NUMBER)) "7$profileNumber" else profileNumber
        // The plus is needed because parsing with an empty region accepts only numbers written in
        // international form.
        number = if (number.startsWith("+")) number else "+$number"
        // Any parse or mask failure lands in the catch, which returns the normalized string
        // without formatting.
        try {
            val phoneUtil = PhoneNumberUtil.createInstance(context)
            val phoneNumber: Phonenumber.PhoneNumber = phoneUtil.parse(number, "")
            return when (phoneNumber.countryCode) {
                Country.RUS.code -> {
                    val mask = Mask(Country.RUS.mask)
                    // Dropping "+7" leaves only national digits, and the mask's fixed "+7 " part
                    // adds it back, so "+79161234567" becomes "+7 916 123-45-67".
                    val result = mask.apply(CaretString(number.substring(2, number.length), number.length), false)
                    result.formattedText.string
                }
                Country.UA.code -> {
                    val mask = Mask(Country.UA.mask)
                    // Three-digit country codes need four characters dropped: here "+380".
                    val result = mask.apply(CaretString(number.substring(4, number.length), number.length), false)
                    result.formattedText.string
                }
                Country.ARM.code -> {
                    val mask = Mask(Country.ARM.mask)
                    val result = mask.apply(CaretString(number.substring(4, number.length), number.length), false)
                    result.formattedText.string
                }
                Country.AZ.code -> {
                    val mask = Mask(Country.AZ.mask)
                    val result = mask.apply(CaretString(number.substring(4, number.length), number.length), false)
                    result.formattedText.string
                }
                Country.GEO.code -> {
                    val mask = Mask(Country.GEO.mask)
                    // Unlike the other branches, the whole string, including "+995", is passed to
                    // the mask.
                    val result = mask.apply(CaretString(number, number.length), false)
                    result.formattedText.string
                }
                else -> phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            }
        } catch (e: Exception) {
            return number
        }
    }

    /**
     * Проводит маскировку номера в соответствии с выбранной маской
     * */
    fun getVehicleNumberMask(vehicleType: VehicleModel.Type, identifier: String): String {
        // Every "s." is removed, in any letter case, before masking.
        val rawText = identifier.replace("s.", "", true)
        // The when has no else, so it must cover every VehicleModel.Type value.
        return when (vehicleType) {
            VehicleModel.Type.FreeFloat -> {
                val mask = Mask(FREE_FLOAT_NUMBER_FORMAT)
                // Example: "12345678" becomes "1234-5678".
                val result = mask.apply(CaretString(rawText, rawText.length), false)
                result.formattedText.string
            }
            VehicleModel.Type.Scooter -> {
                // Six or more characters get a hyphen after the third, so "123456" becomes
                // "123-456". Shorter identifiers use the six-digit mask with no hyphen.
                val mask = Mask(
                    if (rawText.length >= 6) SCOOTER_NUMBER_FORMAT_LARGE
                    else SCOOTER_NUMBER_FORMAT
                )
                val result = mask.apply(CaretString(rawText, rawText.length), false)
                result.formattedText.string
            }
        }
    }

    /**
     * Each code is compared with the parsed country code, and each mask starts with the same code
     * as fixed text.
     */
    enum class Country(val code: Int, val mask: String) {
        RUS(7, "+7 [000] [000]-[00]-[00]"),
        UA(380, "+380 [00] [000]-[00]-[00]"),
        ARM(374, "+374 [00] [00]-[00]-[00]"),
        AZ(994, "+994 [00] [000]-[00]-[00]"),
        GEO(995, "+995 [00] [000]-[00]-[00]")
    }

}
