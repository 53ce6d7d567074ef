/*
 * Keeps constants in an interface companion object: language and country codes, a rent limit, a
 * delay, a brand tag and number-format patterns.
 */
package ru.altavan.app

interface Const {
    companion object {
        const val RU_LANG = "ru"
        /**
         * The language codes "uk" and "kk" differ from the country codes "UA" and "KZ" below.
         */
        const val UA_LANG = "uk"
        const val KZ_LANG = "kk"

        const val COUNTRY_UA = "UA"
        const val COUNTRY_KZ = "KZ"
        const val MAX_RENT_AMOUNT = 5

        const val OS_NAME = "Android"
        const val REMOVE_ACTIVE_RIDE = "REMOVE_ACTIVE_RIDE"

        const val PROGRESS_BAR_DELAY_MS = 800L

        const val SUBSCRIBES_BRAND = "URB"

        const val patternPrice: String = "###,###.##"
        const val patternDistance: String = "###,###.##"
        const val patternKcal: String = "###,###"
        /**
         * The three distance patterns allow two, one and then no fraction digits.
         */
        const val patternDistanceMoreThenThousand: String = "###,###.#"
        const val patternDistanceMoreThen100Thousand: String = "###,###"
    }
}
