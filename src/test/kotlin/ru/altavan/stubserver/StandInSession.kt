package ru.altavan.stubserver

import com.google.gson.JsonParser
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** Signs a fresh user in on the stand-in server at [base] and sends it requests as that user. */
class StandInSession(private val base: String, phone: String) {

    val token: String = run {
        val code = JsonParser.parseString(post("api/v2/mobile/code", """{"phoneNumber":"$phone"}""", null))
            .asJsonObject["smsAutoCode"].asString
        val form = "client_id=app&username=${URLEncoder.encode(phone, "UTF-8")}&password=$code&grant_type=password"
        JsonParser.parseString(post("api/v1/connect/token", form, null, form = true)).asJsonObject["access_token"].asString
    }

    fun post(path: String, body: String): String = post(path, body, token)

    private fun post(path: String, body: String, token: String?, form: Boolean = false): String {
        val request = HttpRequest.newBuilder(URI.create("$base/gatewayclient/$path"))
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body))
        token?.let { request.header("Authorization", "Bearer $it") }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
    }
}
