/*
 * Looks up an ISO 4217 currency code for a fixed set of culture tags.
 */
package unnamed

object CurrencyByLocale {
    /**
     * Keys must match exactly, including case and script subtags such as Latn, because lookups do
     * no normalization.
     */
    private val currencyByCulture = mapOf(
        "hy-AM" to "AMD",       // Армения
        "az-Latn-AZ" to "AZN",  // Азербайджан
        "pt-BR" to "BRL",       // Бразилия
        "be-BY" to "BYN",       // Беларусь
        "el-GR" to "EUR",       // Греция
        "ru-RU" to "RUB",       // Россия
        "ka-GE" to "GEL",       // Грузия
        "ky-KG" to "KGS",       // Кыргызстан
        "kk-KZ" to "KZT",       // Казахстан
        "mn-MN" to "MNT",       // Монголия
        "sr-Latn-RS" to "RSD",  // Сербия
        "tg-TJ" to "TJS",       // Таджикистан
        "uk-UA" to "UAH",       // Украина
        "uz-UZ" to "UZS" ,                    // Узбекистан
    )

    fun getCurrencyForCulture(culture: String): String {
        // Unlisted tags return an empty string instead of null, so callers must test for it.
        return currencyByCulture.getOrDefault(culture,"")
    }
}
