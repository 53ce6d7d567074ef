package input.mask

import app.input.format.PhoneMask
import text.TextSanitizer

/**
 * Возвращает маску телефонного номера, подобранную по введённому тексту
 */
class CountryFormatter : TextSanitizer {

    private var country: PhoneMask = PhoneMask.END

    override fun sanitize(rawText: String?): String {
        rawText?.let {
            // Null text keeps the last matched mask, which is PhoneMask.END before any input.
            country = PhoneMask.forPhone(it.toString())
        }
        return country.mask
    }
}
