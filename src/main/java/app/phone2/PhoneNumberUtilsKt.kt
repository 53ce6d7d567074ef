/*
 * Formats a number string in international style with libphonenumber. The masking variant turns
 * every digit 1 to 9 into 0 and keeps the layout.
 */
package app.phone2

import com.google.i18n.phonenumbers.PhoneNumberUtil

// Extension functions for formatting/masking international phone numbers.

fun String.maskDigits(phoneNumberUtil: PhoneNumberUtil, countryCode: String?): String {
    return this.formatInternational(phoneNumberUtil, countryCode)
        .replace("[1-9]".toRegex(), "0")
}

fun String.formatInternational(
    phoneNumberUtil: PhoneNumberUtil,
    countryCode: String?
): String {
    val regionCode = countryCode?.uppercase()
    // The region is uppercased first, and parse throws NumberParseException on input it cannot
    // read.
    val phoneNumber = phoneNumberUtil.parse(this, regionCode)
    return phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
}
