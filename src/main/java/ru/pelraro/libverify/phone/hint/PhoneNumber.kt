/*
 * Holds a parsed phone number; both parts are null after a failed parse.
 */
package ru.pelraro.libverify.phone.hint

data class PhoneNumber(
    val countryCode: String?,
    val number: String?
)
