/*
 * Describes card brands by number pattern, display mask, allowed digit-length range and drawable
 * id. fromCardNumber tests each brand's regex against the whole string in declaration order and
 * returns the first match, so entry order settles overlaps. The Mastercard, Visa and Mir patterns
 * match from their first two to four digits, while the others need a complete digit string, with
 * no separators, within a set length.
 */
package app.input.format

import kotlin.text.Regex
import payment.ui2.DrawableRes

enum class CardBrand(
    val cardPattern: Regex,
    val mask: String,
    val cardMinLength: Int,
    val cardMaxLength: Int,
    val resId: Int,
) {

    MASTERCARD(
        cardPattern = Regex("^5[1-5][0-9].*$"),
        mask = "#### #### #### ####",
        cardMinLength = 16,
        cardMaxLength = 16,
        resId = DrawableRes.mastercard,
    ),
    VISA(
        cardPattern = Regex("^4[0-9].*$"),
        mask = "#### #### #### ####",
        cardMinLength = 16,
        cardMaxLength = 16,
        resId = DrawableRes.visa,
    ),
    MIR(
        cardPattern = Regex("^220[0-4].*$"),
        mask = "#### #### #### #### ###",
        cardMinLength = 16,
        cardMaxLength = 19,
        resId = DrawableRes.mir,
    ),
    MAESTRO(
        cardPattern = Regex("^(5018|5020|5038|5893|6304|6759|6761|6762|6763)[0-9]{8,15}$"),
        mask = "#### #### #### #### ###",
        cardMinLength = 16,
        cardMaxLength = 19,
        resId = DrawableRes.maestro,
    ),
    /**
     * Needs exactly 15 digits, e.g. 34 plus 13 digits, so a partial or spaced number falls through
     * to UNKNOWN.
     */
    AMEX(
        cardPattern = Regex("^3[47][0-9]{13}$"),
        mask = "#### #### #### #### ###",
        cardMinLength = 15,
        cardMaxLength = 19,
        resId = DrawableRes.amex,
    ),
    DISCOVER(
        cardPattern = Regex("^65[4-9][0-9]{13}|64[4-9][0-9]{13}|6011[0-9]{12}|(622(?:12[6-9]|1[3-9][0-9]|[2-8][0-9][0-9]|9[01][0-9]|92[0-5])[0-9]{10})"),
        mask = "#### #### #### #### ###",
        cardMinLength = 16,
        cardMaxLength = 19,
        resId = DrawableRes.discover,
    ),
    JCB(
        cardPattern = Regex("^(?:2131|1800|35\\d{3})\\d{11}$"),
        mask = "#### #### #### ####",
        cardMinLength = 16,
        cardMaxLength = 16,
        resId = DrawableRes.jcb,
    ),
    /**
     * Checked after DISCOVER, so a 16-digit number starting 622126 is reported as DISCOVER, though
     * this pattern also accepts it.
     */
    UNION(
        cardPattern = Regex("^(62[0-9]{14,17})$"),
        mask = "#### #### #### #### ###",
        cardMinLength = 16,
        cardMaxLength = 19,
        resId = DrawableRes.union,
    ),

    UNKNOWN(
        cardPattern = Regex(""),
        mask = "#### #### #### #### ###",
        cardMinLength = 16,
        cardMaxLength = 19,
        resId = 0,
    );

    companion object {
        /**
         * Returns UNKNOWN when nothing matches, e.g. "4" alone, since VISA needs a second digit.
         */
        fun fromCardNumber(cardNumber: String) =
            entries.find { it.cardPattern.matches(cardNumber) } ?: UNKNOWN
    }
}
