/*
 * Immutable value holding a locality and a country code string.
 */
package ru.telvolin.analytics.sdk2

internal data class AddressWrapper(
    val locality: String = "",
    val countryCode: String = ""
)
