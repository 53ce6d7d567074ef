/*
 * Data class pairing light and dark UiKitPalette instances, with a custom toString label.
 */
package solmefen

data class SolmeFen(
    val lightPalette: UiKitPalette,

    val darkPalette: UiKitPalette
) {
    override fun toString(): String =
        "MtsPaySdkSolmeFen(lightPalette=$lightPalette, darkPalette=$darkPalette)"
}
