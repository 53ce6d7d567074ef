/*
 * Picks a card input mask from the brand detected in the typed number.
 */
package input.mask

import app.input.format.CardBrand
import text.TextSanitizer

class CardBrandFormatter : TextSanitizer {

    private var brand: CardBrand = CardBrand.UNKNOWN

    override fun sanitize(rawText: String?): String {
        rawText?.let {
            // Null or empty text keeps the last detected brand, which starts as UNKNOWN.
            if (it.isNotEmpty()) {
                brand = CardBrand.fromCardNumber(it.toString())
            }
        }
        return brand.mask
    }
}
