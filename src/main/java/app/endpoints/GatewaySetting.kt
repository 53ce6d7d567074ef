package app.endpoints

/**
 * The setting that points the app's servers elsewhere: the system properties gateway.url (base
 * URL of the HTTP gateway, e.g. http://127.0.0.1:8080) and gateway.ws.url (base URL of the
 * notification socket), as the stand-in server sets them. Unset in a normal run, where every URL
 * stays as the code and the configuration give it.
 */
object GatewaySetting {
    const val URL_PROPERTY = "gateway.url"
    const val WS_URL_PROPERTY = "gateway.ws.url"

    val baseUrl: String? get() = System.getProperty(URL_PROPERTY)?.trimEnd('/')

    val socketUrl: String?
        get() = System.getProperty(WS_URL_PROPERTY)?.trimEnd('/') ?: baseUrl?.replaceFirst("http", "ws")

    /**
     * [url] with its scheme and host replaced by the setting's base (the socket base for ws and wss
     * URLs), path and query kept; [url] itself when the setting is unset.
     */
    fun rebase(url: String): String {
        val base = (if (url.startsWith("ws")) socketUrl else baseUrl) ?: return url
        val rest = url.substringAfter("://", url)
        val pathStart = rest.indexOfAny(charArrayOf('/', '?'))
        return base + if (pathStart < 0) "" else rest.substring(pathStart)
    }
}
