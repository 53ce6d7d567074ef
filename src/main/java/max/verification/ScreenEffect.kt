/*
 * One-shot effects: open the stored deeplink, or navigate back.
 */
package max.verification

sealed class ScreenEffect {
    data class OpenMax(val deeplink: String) : ScreenEffect()
    data object NavigateBack : ScreenEffect()
}
