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
