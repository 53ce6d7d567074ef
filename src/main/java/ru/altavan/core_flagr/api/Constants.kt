/*
 * Holds ten two-letter country codes and one angle-bracketed placeholder token as const strings,
 * which the compiler inlines into every caller.
 */
package ru.altavan.core_flagr.api

object Constants {
    const val COUNTRY_KZ = "KZ"
    const val COUNTRY_KG = "KG"
    const val COUNTRY_UZ = "UZ"
    const val COUNTRY_UA = "UA"
    const val COUNTRY_BY = "BY"
    const val COUNTRY_GE = "GE"
    const val COUNTRY_RS = "RS"
    const val COUNTRY_AZ = "AZ"
    const val COUNTRY_AM = "AM"
    const val COUNTRY_BR = "BR"

    const val MTS_URLS_ACCESS_TOKEN_PLACEHOLDER = "<access_token>"
}
