/*
 * Gson maps the JSON key color to backgroundColor and fontColor to textColor.
 */
package app.theme.model

import com.google.gson.annotations.SerializedName

class ColorPair {
    @SerializedName("color")
    lateinit var backgroundColor: String
        private set

    @SerializedName("fontColor")
    lateinit var textColor: String
        private set
}
