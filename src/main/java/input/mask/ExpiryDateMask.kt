/*
 * Returns a fixed two-part expiry mask, ignoring the given text.
 */
package input.mask

import text.TextSanitizer

class ExpiryDateMask : TextSanitizer {

    private var mask = "##/##"

    override fun sanitize(rawText: String?): String = mask
}
