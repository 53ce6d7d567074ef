/*
 * Extracts string claims from a JWT payload: each public getter splits the token on dots, hands
 * the middle segment to decodeBase64, parses the text as JSON and reads one claim (phone_number,
 * email or sub).
 */
package app.preferences

import android.util.Base64
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

object JwtDecoder {

    @Throws(UnsupportedEncodingException::class)
    private fun decodeBase64(strEncoded: String?): String? {
        // URL_SAFE decodes the base64url alphabet that JWT segments use, where '-' and '_' replace
        // '+' and '/'; the bytes are then read as UTF-8 JSON text.
        val decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE)
        return String(decodedBytes, Charset.forName("UTF-8"))
    }

    /**
     *
     * Получение номера телефона
     *
     * @param jwtToken - JWT Token
     *
     * @return - номер телефона
     */
    fun getPhoneNumber(jwtToken: String): String {
        if (jwtToken.isEmpty()) return ""
        // For "header.payload.signature" the split yields three parts, so index 1 is the payload.
        val split: List<String> = jwtToken.split(".")
        try {
            val jsonObject = JSONObject(decodeBase64(split[1]))
            return jsonObject.optString("phone_number")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     *
     * Получение почтового адреса
     *
     * @param jwtToken - JWT Token
     *
     * @return - почтовый адрес
     */
    fun getEmail(jwtToken: String): String {
        if (jwtToken.isEmpty()) return ""
        val split: List<String> = jwtToken.split(".")
        try {
            val jsonObject = JSONObject(decodeBase64(split[1]))
            return jsonObject.optString("email")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     *
     * Получение уникального Id пользователя
     *
     * @param jwtToken - JWT Token
     *
     * @return уникальный Id пользователя
     */
    fun getSubject(jwtToken: String): String {
        if (jwtToken.isEmpty()) return ""
        val split: List<String> = jwtToken.split(".")
        try {
            val jsonObject = JSONObject(decodeBase64(split[1]))
            // As in the other getters, optString gives an empty string when the claim is absent,
            // so a missing claim and an empty token both return "".
            return jsonObject.optString("sub")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return ""
    }
}
