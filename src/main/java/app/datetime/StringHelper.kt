/*
 * Holds String extensions declared inside an object, so callers need StringHelper in scope, for
 * example through with, to use them.
 */
package app.datetime

object StringHelper {
    fun String?.isValidEmail(): Boolean {
        if (this.isNullOrBlank()) return false

        val EMAIL_REGEX_STRING = buildString {
            append("^")
            append("[A-Za-z0-9]+(?:[._+-][A-Za-z0-9]+)*")
            append("@")
            append("[A-Za-z0-9]+(?:[.-][A-Za-z0-9]+)*")
            append("\\.[A-Za-z]{2,}")
            append("$")
        }

        return Regex(EMAIL_REGEX_STRING).matches(this)
    }
    fun String.formatPhoneMask(): String {
        val part1 = this.substring(0, 1)
        val part2 = this.substring(1, 3)
        val part3 = this.substring(3)
        // For example, "79161234567" gives "7.91.61", and fewer than three characters make
        // substring throw.
        return "$part1.$part2.$part3".take(7)
    }
}
