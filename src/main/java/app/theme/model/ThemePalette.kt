/*
 * Groups one palette's accent, background, button and text colors plus a logo URL, all filled by
 * Gson.
 */
package app.theme.model

import com.google.gson.annotations.SerializedName

class ThemePalette {
    /**
     * The JSON key accent is read into a StatusColors object, so accent colors follow the status
     * color shape.
     */
    @SerializedName("accent")
    lateinit var accentColors: StatusColors
        private set

    @SerializedName("background")
    lateinit var backgroundColors: BackgroundColors
        private set

    @SerializedName("buttons")
    lateinit var buttons: ButtonColors
        private set

    @SerializedName("text")
    lateinit var textColors: TextColors
        private set

    @SerializedName("logoUrl")
    lateinit var logoUrl: String
        private set
}
