/*
 * Mutable Gson model of browser details for 3-DS, where every value is a String under its
 * annotated JSON name.
 */
package threeds

import com.google.gson.annotations.SerializedName

class BrowserData {
    /**
     * This is the only lateinit field, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("threeDsRequestorUrl")
    lateinit var threeDsRequestorUrl: String

    /**
     * The remaining fields default to null and stay unset until assigned.
     */
    @SerializedName("browserColorDepth")
    var browserColorDepth: String? = null

    @SerializedName("browserScreenWidth")
    var browserScreenWidth: String? = null

    @SerializedName("browserScreenHeight")
    var browserScreenHeight: String? = null

    @SerializedName("browserJavaEnabled")
    var browserJavaEnabled: String? = null

    @SerializedName("browserJavascriptEnabled")
    var browserJavascriptEnabled: String? = null

    @SerializedName("browserLanguage")
    var browserLanguage: String? = null

    @SerializedName("browserUserAgent")
    var browserUserAgent: String? = null

    @SerializedName("browserTZ")
    var browserTZ: String? = null

    @SerializedName("challengeWindowSize")
    var challengeWindowSize: String? = null

}
