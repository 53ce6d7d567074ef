// Stand-in for the map SDK network positioning settings (ru.alneria.sdk.positioning.radar).
package ru.alneria.sdk.positioning.radar

/** Sends a request to the positioning server and returns the body, or throws. */
interface HttpClient {
    suspend fun post(url: String, headers: Map<String, String>, body: String): String
}

/** The stand-in's client: there is no positioning server to reach. */
class DefaultHttpClient : HttpClient {
    override suspend fun post(url: String, headers: Map<String, String>, body: String): String =
        throw java.io.IOException("No positioning server in this build")
}

sealed class RadarApiSettings {
    object OFF : RadarApiSettings()

    data class ON(
        val apiKey: String,
        val baseUrl: String = "",
        val appId: String? = null,
        val httpClient: HttpClient = DefaultHttpClient(),
        val minimalAcceptableGpsAccuracyM: Int = 30,
        val activePollTimeoutMs: Int = 5_000,
        val idlePollTimeoutMs: Int = 30_000
    ) : RadarApiSettings()
}
