/*
 * Holds the theme's two palettes, read by Gson from the JSON keys light and dark.
 */
package app.theme.model

import com.google.gson.annotations.SerializedName

class ThemeColors {

    @SerializedName("light")
    lateinit var lightPalette: ThemePalette
        private set

    @SerializedName("dark")
    lateinit var darkPalette: ThemePalette
        private set

}
