/*
 * One feature flag as returned by the repository; every field is nullable.
 */
package ru.altavan.app.domain.feature_toggle

data class Feature(
    val name: String?,
    val isEnabled: Boolean?,
    val flagId: Int?,
    val variantId: Int?,
    val variantKey: String?,
    val attachment: Map<String, Boolean>?,
    val dataJson: String?
)
