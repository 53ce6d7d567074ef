/*
 * One-off side effects: close the promo sheet, or copy a code.
 */
package belvano

sealed class BelvaNoEffect {

    data object CloseSheet : BelvaNoEffect()

    data class CopyToClipboard(val promocode: String) : BelvaNoEffect()
}
