/*
 * Returns one fixed card number mask, whatever text is given.
 */
package input.mask

import text.TextSanitizer

class CardNumberMask : TextSanitizer {

    private var mask = "### ### ### ### #"

    override fun sanitize(rawText: String?): String = mask
}
