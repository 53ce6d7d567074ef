/*
 * Closed set of banner inputs: the two toggle events carry the new Boolean, the three style events
 * each carry one BannerState enum value, and back and the two clicks carry nothing.
 */
package app.banner2

sealed class BannerEvent {
    data object OnBackClick : BannerEvent()
    data class OnBannerButtonStateChange(val isEnabled: Boolean) : BannerEvent()
    data class OnCloseButtonStateChange(val isEnabled: Boolean) : BannerEvent()
    data class OnBackgroundChange(val background: BannerState.Background) : BannerEvent()
    data class OnTextColorChange(val textColor: BannerState.TextColor) : BannerEvent()
    data class OnImageChange(val image: BannerState.ImageSource) : BannerEvent()
    data object OnBannerClick: BannerEvent()
    data object OnCloseButtonClick: BannerEvent()
}
