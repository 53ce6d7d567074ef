package jaldetix.model

/**
 * One-off effects of the nearby-vehicles sheet.
 */
sealed class BindingEffect {
    /** A load failed; a null message shows the sheet's fallback text. */
    data class ShowMessage(val message: String?) : BindingEffect()
}
