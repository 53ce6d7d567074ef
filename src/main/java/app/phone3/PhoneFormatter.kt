/*
 * Turns a stored phone number into a display string. The number first gets a leading "+", and a
 * "7" is prepended when it starts with "77". libphonenumber then parses it to find the country
 * code. Countries listed in Country2 are formatted through their input mask, and any other country
 * gets libphonenumber's international format. If any step throws, the "+"-prefixed string is
 * returned unchanged.
 */
package app.phone3

import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import com.google.i18n.phonenumbers.PhoneNumberUtil

object PhoneFormatter {

    private fun formatNumber(phoneNumber: String, country: Country2): String {
        // digitsToSkip leading characters are dropped, so for RUS "+79161234567" leaves
        // "9161234567" for the mask to lay out; a string shorter than digitsToSkip throws here and
        // normalizePhone catches it.
        val last10Digits = phoneNumber.substring(country.digitsToSkip)
        return Mask(country.mask).apply(CaretString(last10Digits, phoneNumber.length, CaretString.CaretGravity.FORWARD(false))).formattedText.string
    }

    fun normalizePhone(profileNumber: String): String {
        var number = profileNumber
        if (number.startsWith("77")) {
            number = "7$number"
        }
        if (!number.startsWith("+")) {
            number = "+$number"
        }

        try {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            val numberProto = phoneNumberUtil.parse(number, "")
            val countryCode = numberProto.countryCode
            val country = Country2.entries.find { it.code == countryCode }
            return if (country != null) {
                formatNumber(number, country)
            } else {
                phoneNumberUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            }
        } catch (e: Exception) {
            return number
        }
    }

    /**
     * For most entries digitsToSkip equals the length of "+" plus the code (2 for "+7", 4 for
     * "+380"); GEO passes the whole string to its mask.
     */
    enum class Country2(val code: Int, val mask: String, val digitsToSkip: Int) {
        RUS(7,"+7 [000] [000]-[00]-[00]", 2),
        UA(380, "+380 [00] [000]-[00]-[00]", 4),
        ARM(374, "+374 [00] [00]-[00]-[00]", 4),
        AZ(994,"+994 [00] [000]-[00]-[00]", 4),
        GEO(995,"+995 [00] [000]-[00]-[00]", 0)
    }
}
