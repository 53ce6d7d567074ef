/*
 * Describes a color either as a fixed int or as a theme token with a fallback, and getColorInt
 * turns either kind into a color int. The alpha is kept beside the color and is not applied by
 * getColorInt.
 */
package design.tokens

import theme3.ColorThemeManager

sealed class ColorValue(val alpha: Float) {

    class SolidColor(val color: Int, alpha: Float = 1f) : ColorValue(alpha)

    class TokenColor(val token: ColorToken, val fallbackColor: Int, alpha: Float = 1f) : ColorValue(alpha)

    /**
     * The when is exhaustive because the class is sealed, so a new subclass forces a new branch
     * here.
     */
    fun getColorInt(): Int = when (this) {

        is SolidColor -> color

        is TokenColor -> {
            // Uses fallbackColor whenever the theme manager has no cached color for the token.
            ColorThemeManager.getCachedColor(token) ?: fallbackColor
        }
    }

}
