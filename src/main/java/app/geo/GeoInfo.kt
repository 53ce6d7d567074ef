package app.geo

import s8.c_2

class GeoInfo {
    /**
     * Setters are private, so outside code can read but never assign these values.
     */
    @c_2("isSuspiciousIp")
    var isSuspiciousIp: Boolean = false
        private set

    @c_2("countryIsoCode")
    var countryIsoCode: String? = null
        private set

    @c_2("localeCode")
    var localeCode: String? = null
        private set
}
