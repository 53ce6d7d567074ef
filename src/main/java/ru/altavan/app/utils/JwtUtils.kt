/*
 * Checks whether a JWT grants exactly a fixed set of scopes. The second dot-separated segment is
 * Base64url-decoded and parsed as JSON, and its scope array is compared with the list.
 */
package ru.altavan.app.utils

import android.util.Base64
import java.io.UnsupportedEncodingException
import org.json.JSONObject

object JwtUtils {

    fun isScopeRelevant(token: String): Boolean {
        val scopes = getScope(token)
        val relevantScopes = "bike.api ordering.api location.api customers.api payment.api maintenance.api notification.api log.api ordering.scooter.api driver.bike.lock.offo.api driver.scooter.ninebot.api offline_access"
            .split(" ")
        // Together the two checks need every listed scope present and no extra entries. A token
        // with all 12 scopes plus one more has size 13 and fails. A token missing one scope fails
        // containsAll.
        return scopes.size == relevantScopes.size && scopes.containsAll(relevantScopes)
    }

    private fun getScope(jwtToken: String): List<String> {
        val splitString = jwtToken.split(".")
        val scopes = arrayListOf<String>()
        try {
            val body = JSONObject(getJson(splitString[1]))
            // A missing scope claim, or one that is not an array, yields an empty list, so
            // isScopeRelevant returns false.
            val scopesJson = body.optJSONArray("scope")
            if (scopesJson != null) for (i in 0 until scopesJson.length()) {
                scopes.add(scopesJson.optString(i))
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return scopes
    }

    @Throws(UnsupportedEncodingException::class)
    private fun getJson(strEncoded: String?): String {
        val decodedBytes: ByteArray = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(decodedBytes, charset("UTF-8"))
    }
}
