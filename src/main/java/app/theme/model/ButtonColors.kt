/*
 * Holds the primary and secondary button color pairs filled by Gson from JSON.
 */
package app.theme.model

import com.google.gson.annotations.SerializedName

class ButtonColors {
    @SerializedName("primary")
    lateinit var primary: ColorPair
        private set

    @SerializedName("secondary")
    lateinit var secondary: ColorPair
        private set
}
