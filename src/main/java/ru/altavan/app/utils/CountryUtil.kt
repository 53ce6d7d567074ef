/*
 * Maps a phone number's leading digits to a country code; prefixes are tried in order, and no
 * match gives NONE.
 */
package ru.altavan.app.utils

object CountryUtil {

    fun getCountryCodeFromPhone(phoneNumber: String): String {
        return when {
            phoneNumber.startsWith("38") -> "UA"
            phoneNumber.startsWith("7") -> "RU"
            phoneNumber.startsWith("35") -> "CY"
            else -> "NONE"
        }
    }

}
