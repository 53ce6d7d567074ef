package app.velvitix.util

/**
 * Four characters or fewer give an empty string, so "1234" gives "".
 */
fun lastFourDigits(cardNumber: String): String {
    return if (cardNumber.length > 4) {
        cardNumber.takeLast(4)
    } else {
        ""
    }
}

/** The same rule for callers that name it through the object. */
object CardNumberUtils {
    fun lastFourDigits(cardNumber: String): String = app.velvitix.util.lastFourDigits(cardNumber)
}
