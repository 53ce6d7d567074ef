/*
 * Holds a phone number's length, country code and example number.
 */
package app.phone2

internal data class PhoneInfo(
    val length: Int,
    val countryCode: String,
    val exampleNumber: String,
)
