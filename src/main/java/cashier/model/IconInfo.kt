/*
 * Pairs an icon type with description lines, and both must be present in the JSON.
 */
package cashier.model

import com.google.gson.annotations.SerializedName

class IconInfo {
    @SerializedName("iconType")
    lateinit var iconType: String
        private set

    @SerializedName("descriptions")
    lateinit var descriptions: List<String>
        private set
}
