/*
 * Holds background color strings read by Gson from the JSON keys divider, modal, primaryElevated
 * and secondary. Setters are private, so only reflection fills the fields.
 */
package app.theme.model

import com.google.gson.annotations.SerializedName

class BackgroundColors {
    @SerializedName("divider")
    lateinit var divider: String
        private set

    @SerializedName("modal")
    lateinit var modal: String
        private set

    @SerializedName("primaryElevated")
    lateinit var primaryElevated: String
        private set

    @SerializedName("secondary")
    lateinit var secondary: String
        private set
}
