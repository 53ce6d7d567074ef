/*
 * Reads a response body as JSON and wraps its maId string in a CookieMatchingResponse.
 */
package ru.telvolin.analytics.sdk2

import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Парсит ответ и достает из него maID
 */
internal fun ResponseBody.parseMaId(): CookieMatchingResponse? {
    // Any failure, such as invalid JSON, yields null instead of throwing.
    return runCatching {
        val json: JSONObject = JSONObject(string())
        if (json.has("maId")) {
            CookieMatchingResponse(json.getString("maId"))
        } else {
            null
        }
    }.getOrNull()
}
