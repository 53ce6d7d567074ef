/*
 * Pairs a security provider's name with its descriptive info string.
 */
package ru.telvolin.analytics.sdk2

data class SecurityProvidersModel(
    val name: String,
    val info: String
)
