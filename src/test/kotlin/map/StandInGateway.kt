package map

import app.auth2.AuthRepository
import com.google.gson.JsonParser
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.ChargeConfig
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_flagr.api.entity.MapZoomConfig
import ru.altavan.core_flagr.api.entity.PowerbankConfigInfo
import ru.altavan.core_flagr.api.entity.mockMapZoomConfig

/** The stand-in gateway as the map's data layer reaches it: a signed-in client, its base URL and flags. */
class StandInGateway(private val base: String) {

    val client: HttpClient by lazy {
        val token = signIn("+7 900 555-01-01")
        HttpClient(OkHttp) {
            install(ContentNegotiation) { gson() }
            defaultRequest { header("Authorization", "Bearer $token") }
        }
    }

    val auth = object : AuthRepository {
        override fun setLoggedIn(isLoggedIn: Boolean) = Unit
        override suspend fun getApiHosts() = listOf(base)
        override suspend fun getBaseUrl() = base
        override suspend fun getFileBaseUrl() = base
        override suspend fun updateWebSocketUrl() = Unit
    }

    private fun signIn(phone: String): String {
        val code = JsonParser.parseString(send("api/v2/mobile/code", """{"phoneNumber":"$phone"}""", "application/json"))
            .asJsonObject["smsAutoCode"].asString
        val form = "client_id=app&username=${URLEncoder.encode(phone, "UTF-8")}&password=$code&grant_type=password"
        return JsonParser.parseString(send("api/v1/connect/token", form, "application/x-www-form-urlencoded"))
            .asJsonObject["access_token"].asString
    }

    private fun send(path: String, body: String, type: String): String {
        val request = HttpRequest.newBuilder(URI.create("$base/gatewayclient/$path")).header("Content-Type", type)
            .POST(HttpRequest.BodyPublishers.ofString(body)).build()
        return java.net.http.HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()
    }

    companion object {
        /** The flags the map reads: the mock zoom levels, the gateway's name, charge levels, power bank defaults. */
        val flags = object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T = when (configClass) {
                MapZoomConfig::class.java -> mockMapZoomConfig()
                GatewayConfig::class.java -> GatewayConfig(name = "gatewayclient")
                ChargeConfig::class.java -> ChargeConfig()
                else -> PowerbankConfigInfo().getDefaultValue()
            } as T
            override suspend fun clear() = Unit
            override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
        }

        /** An interface whose calls this test does not reach: every call answers null. */
        inline fun <reified T> unused(): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T
    }
}
