/*
 * Groups card digits with spaces for display: a 4-6-5 split for AMEX, groups of four otherwise,
 * and a placeholder for blank input.
 */
package card.format

import app.input.format.CardBrand

/**
 * Format card number "0000 0000 0000 0000"
 */
internal class CardNumberFormatter {

    companion object {

        /**
         * Форматируем только те числа, которые нам подходят
         * -> "0000 0000 0000 0000"
         */
        fun format(cardNumber: String, type: CardBrand?): String {
            return if (cardNumber.isNotBlank()) {
                // Spaces are stripped first so input that is already formatted is regrouped rather
                // than spaced twice.
                val plain = cardNumber.replace(" ", "")
                if (type == CardBrand.AMEX) {
                    // For example "378282246310005" becomes "3782 822463 10005"; the final
                    // replaceFirst changes nothing.
                    plain.replaceFirst("\\d{4}".toRegex(), "$0 ")
                        .replaceFirst("\\d{6}".toRegex(), "$0 ")
                        .replaceFirst("\\d{5}".toRegex(), "$0")
                        .trim()
                } else {
                    // "4111111111111111" becomes "4111 1111 1111 1111 " and then trim drops the
                    // tail space; up to three leftover digits stay ungrouped.
                    plain.replace("\\d{4}".toRegex(), "$0 ")
                        .trim()
                }
            } else {
                "0000 0000 0000 0000"
            }
        }
    }
}
