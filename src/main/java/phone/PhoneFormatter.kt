/*
 * Turns a raw phone string into "+7 XXX XXX-XX-XX" by stripping a leading "+?" or "7" and adding
 * separators by digit position.
 */
package phone

/**
 * Formats a phone number as "+7 XXX XXX-XX-XX", dropping a leading "+7" or "7".
 */
fun formatPhone(phone: String): String {
    return buildString {
        append("+7 ")
        val digits = if (phone.first() == '+') phone.substring(2..phone.lastIndex)
        else if (phone.first() == '7') phone.substring(1..phone.lastIndex)
        else phone
        digits.forEachIndexed { i, c ->
            append(c)
            // Separators go after digit indexes 2, 5 and 7 but never after the last digit, so
            // "9161234567" becomes "+7 916 123-45-67".
            if (i == 2 && i != digits.lastIndex) {
                append(' ')
            }
            if ((i == 5 || i == 7) && i != digits.lastIndex) {
                append('-')
            }
        }
    }
}
