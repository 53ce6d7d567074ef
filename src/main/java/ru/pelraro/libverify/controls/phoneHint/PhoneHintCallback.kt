/*
 * A callback that receives the full phone number with its split parts.
 */
package ru.pelraro.libverify.controls.phoneHint

fun interface PhoneHintCallback {

    fun onObtainPhoneNumber(fullNumber: String, countryCode: String, number: String)
}
