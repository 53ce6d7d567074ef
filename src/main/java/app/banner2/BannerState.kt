/*
 * Immutable banner settings; with all vals, a change needs copy(). The defaults give a Brand
 * background, Primary text, no image and both buttons disabled.
 */
package app.banner2

data class BannerState(
    val isBannerButtonEnabled: Boolean = false,
    val isCloseButtonEnabled: Boolean = false,
    val background: Background = Background.Brand,
    val textColor: TextColor = TextColor.Primary,
    val image: ImageSource = ImageSource.Off
) {
    // The names the banner screen reads the toggles under
    val bannerButtonEnabled get() = isBannerButtonEnabled
    val closeButtonEnabled get() = isCloseButtonEnabled

    enum class Background {
        Brand, BrandGradient, MtsGradient,
    }

    enum class TextColor {
        Primary, Invert
    }

    /**
     * Off is the default, so a new state starts with no image.
     */
    enum class ImageSource {
        Off, Local, Remote
    }

}
