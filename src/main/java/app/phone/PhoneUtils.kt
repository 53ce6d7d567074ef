/*
 * Normalizes phone strings by dropping a leading "7" or "8" digit, and colors each character of
 * editable text by whether it is a letter.
 */
package app.phone

import android.text.Editable
import android.text.Spannable
import android.text.style.ForegroundColorSpan

private const val DEFAULT_PHONE_NUMBERS_LENGTH = 11

/**
 * "71231231231" -> "1231231231",
 * "8 (123) 123 12 31" -> "1231231231"
 * @param defaultPhoneNumbersLength - длина телефона с которой имеет смысл произвести удаление
 */
internal fun String.removePhonePrefix(
    prefixToRemove: Array<String> = arrayOf("7", "8"),
    defaultPhoneNumbersLength : Int = DEFAULT_PHONE_NUMBERS_LENGTH,
): String {
    val phone = replace("[^0-9]".toRegex(), "")
    var newPhone = phone

    // Only a digit string of exactly the given length is trimmed: "8 (123) 123 12 31" becomes
    // "81231231231", which starts with "8", so "1231231231" is returned.
    if (newPhone.length == defaultPhoneNumbersLength) {
        prefixToRemove.forEach {
            if (newPhone.startsWith(it)) {
                return newPhone.substring(it.length)
            }
        }
    }
    // Any other length, or no matching prefix, returns the receiver as given, non-digits included,
    // so "+7 123" stays "+7 123".
    return this
}

/**
 * Раскрашиваем буквы в Editable
 */
internal fun colorLetters(editable: Editable, greyColor: Int, blackColor: Int) {
    try {
        for (i in 0 until editable.length) {
            // Each character gets its own one-character span, so letters get greyColor while
            // digits, spaces and symbols get blackColor.
            editable.setSpan(ForegroundColorSpan(
                if (Character.isLetter(editable[i])) greyColor
                else blackColor
            ), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    } catch (e: IndexOutOfBoundsException) {
        e.printStackTrace()
    }
}
