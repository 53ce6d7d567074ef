/*
 * Holds a locale, a country code and a suspicious-IP flag; only the flag is readable.
 */
package geo

class GeoInfo(private val localeCode: String?, private val countryIsoCode: String?, private val isSuspiciousIp: Boolean) {
    fun isSuspiciousIp() : Boolean {
        return isSuspiciousIp
    }
}
