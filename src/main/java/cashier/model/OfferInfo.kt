/*
 * Describes one offer as an optional quantity, condition, notice icon and description lines, and
 * any of them is null when its key is absent.
 */
package cashier.model

import com.google.gson.annotations.SerializedName

class OfferInfo {
    @SerializedName("quant")
    var quant: String? = null
        private set
    @SerializedName("condition")
    var condition: String? = null
        private set
    @SerializedName("notice")
    var notice: IconInfo? = null
        private set
    @SerializedName("descriptions")
    var descriptions: List<String>? = null
        private set
}
