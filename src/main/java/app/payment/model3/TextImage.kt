/*
 * Pairs text with an optional image URL and serves as BalanceInfo.description.
 */
package app.payment.model3

class TextImage(
    val text: String,
    val imageUrl: String?
)
