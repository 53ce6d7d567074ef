package jw

import android.widget.TextView

/**
 * A locked field's label shows in its disabled colour.
 */
fun TextView.setLabelLocked(locked: Boolean) {
    isEnabled = !locked
}

fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this

/**
 * A Russian number (+7 and ten digits, or 8 and ten digits) as +7 (XXX) XXX-XX-XX; any other text as it is.
 */
fun String.formatPhone(): String {
    val digits = filter { it.isDigit() }
    if (digits.length != 11 || (digits[0] != '7' && digits[0] != '8')) return this
    return "+7 (${digits.substring(1, 4)}) ${digits.substring(4, 7)}-${digits.substring(7, 9)}-${digits.substring(9, 11)}"
}
