/*
 * Build and client settings that CoreModule passes to the tracker.
 */
package app.apm

data class ModuleConfig(
    val flavor: String,
    val buildType: String,
    val clientId: String,
    val isDebug: Boolean,
    val versionName: String
)
