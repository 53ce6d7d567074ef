/*
 * Metadata record with a default for every field: InternalMeta() gives empty strings, zero r,
 * default nested objects and null experimentVariants.
 */
package ru.telvolin.analytics.sdk2

internal data class InternalMeta(
    val clientId: String = "",
    val r: Long = 0L,
    val sr: String = "",
    val language: String = "",
    val session: InternalMetaSession = InternalMetaSession(),
    val appMeta: InternalAppMeta = InternalAppMeta(),
    val appStatic: AppInfo = AppInfo(),
    val experimentVariants: ExperimentVariants? = null,
)
