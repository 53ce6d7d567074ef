/*
 * Holds the primary and secondary text color strings that Gson reads from JSON.
 */
package app.theme.model

import com.google.gson.annotations.SerializedName

class TextColors {
    @SerializedName("primary")
    lateinit var primary: String
        private set

    @SerializedName("secondary")
    lateinit var secondary: String
        private set
}
