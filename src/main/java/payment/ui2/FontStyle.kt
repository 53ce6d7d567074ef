/*
 * Maps each font style to its font resource id, which TypefaceCache reads.
 */
package payment.ui2

internal enum class FontStyle(val resId: Int) {
    COMPACT_MEDIUM(FontRes.compactMedium),
    COMPACT_REGULAR(FontRes.compactRegular),
    WIDE_BOLD(FontRes.wideBold),
    WIDE_MEDIUM(FontRes.wideMedium),
}
