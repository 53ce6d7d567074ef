/*
 * Returns the mask passed at construction, ignoring the given text.
 */
package input.mask

import text.TextSanitizer

class CustomMask(mask: String) : TextSanitizer {

    private var mask = mask

    override fun sanitize(rawText: String?): String = mask
}
