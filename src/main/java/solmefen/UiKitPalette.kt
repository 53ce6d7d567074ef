/*
 * Optional logo URL plus a ColorToken-to-Int colour map, with a custom toString label.
 */
package solmefen

import design.tokens.ColorToken

data class UiKitPalette(
    val logoUrl: String?,

    val colors: Map<ColorToken, Int>
) {
    override fun toString(): String =
        "MtsPaySdkUiKitPalette(logoUrl=$logoUrl, colors=$colors)"
}
