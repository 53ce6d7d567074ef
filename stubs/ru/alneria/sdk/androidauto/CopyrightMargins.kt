// Stand-in for the map SDK (ru.alneria.sdk.androidauto.CopyrightMargins): margins of the map's copyright label.
package ru.alneria.sdk.androidauto

data class CopyrightMargins(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0
)
