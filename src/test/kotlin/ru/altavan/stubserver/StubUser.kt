/*
 * Signs a phone number in on the running GatewayStubServer and then calls its gateway over plain
 * HTTP. The constructor requests a code, exchanges it for tokens through the password grant, and
 * keeps both tokens. Every later call carries the access token as a Bearer header.
 */
package ru.altavan.stubserver

import com.google.gson.JsonParser
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** A user signed in on the running stand-in server, calling its gateway directly. */
class StubUser(private val base: String, phone: String) {

    val token: String
    val refreshToken: String

    init {
        // The server returns the code in `smsAutoCode`, so no SMS is needed.
        val code = JsonParser.parseString(send("POST", "api/v2/mobile/code", """{"phoneNumber":"$phone"}""", null).body())
            .asJsonObject["smsAutoCode"].asString
        // The phone is URL-encoded: for "+7 900 555-66-77", an unencoded '+' would decode as a
        // space in a form body.
        val form = "client_id=app&username=${URLEncoder.encode(phone, "UTF-8")}&password=$code&grant_type=password"
        val tokens = JsonParser.parseString(send("POST", "api/v1/connect/token", form, null, form = true).body()).asJsonObject
        token = tokens["access_token"].asString
        refreshToken = tokens["refresh_token"].asString
    }

    fun call(method: String, path: String, body: String = ""): HttpResponse<String> = send(method, path, body, token)

    private fun send(method: String, path: String, body: String, token: String?, form: Boolean = false): HttpResponse<String> {
        val request = HttpRequest.newBuilder(URI.create("$base/gatewayclient/$path"))
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            .method(method, if (body.isEmpty()) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
        // Only the sign-in requests pass null here, so they alone go without an Authorization
        // header.
        token?.let { request.header("Authorization", "Bearer $it") }
        // Each call builds a new client pinned to HTTP/1.1. An empty body is sent as no body, so a
        // GET carries none.
        return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(request.build(), HttpResponse.BodyHandlers.ofString())
    }
}
