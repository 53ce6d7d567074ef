/*
 * Gson fills these three values by serialized name; keys absent from the JSON leave false or null,
 * and outside code cannot set them.
 */
package app.geo

import com.google.gson.annotations.SerializedName

class GeoInfo {
    @SerializedName("isSuspiciousIp")
    var isSuspiciousIp: Boolean = false
        private set

    @SerializedName("countryIsoCode")
    var countryIsoCode: String? = null
        private set

    @SerializedName("localeCode")
    var localeCode: String? = null
        private set
}
