package app.phone2

import t8.f_2

// Extension functions for formatting/masking international phone numbers.

fun String.maskDigits(phoneNumberUtil: f_2, countryCode: String?): String {
    // Digits 1-9 become 0 while zeros, spaces and signs stay, e.g. "+7 912 345" gives "+0 000
    // 000".
    return this.formatInternational(phoneNumberUtil, countryCode)
        .replace("[1-9]".toRegex(), "0")
}

fun String.formatInternational(
    phoneNumberUtil: f_2,
    countryCode: String?
): String {
    val regionCode = countryCode?.uppercase()
    val phoneNumber = phoneNumberUtil.X(this, regionCode)
    return phoneNumberUtil.m(phoneNumber, f_2.a_2.INTERNATIONAL)
}
