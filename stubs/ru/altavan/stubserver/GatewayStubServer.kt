// Stand-in for the servers the app talks to: the backend gateway ("gatewayclient", Retrofit services and Ktor
// repositories), its token endpoint, the Flagr flag service (/flagr/api/v1/evaluation/batch), the notification
// websocket and the static host of splash_text.json. In-process on 127.0.0.1; the port comes from the system
// property gateway.port (0 or unset: a free port). Once started, the system properties gateway.url and
// gateway.ws.url hold its base URLs.
package ru.altavan.stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.httpMethod
import io.ktor.server.request.path
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.runBlocking

object GatewayStubServer {
    const val PORT_PROPERTY = "gateway.port"
    const val URL_PROPERTY = "gateway.url"
    const val WS_URL_PROPERTY = "gateway.ws.url"

    internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    @Volatile
    private var server: EmbeddedServer<*, *>? = null

    @Volatile
    var state = GatewayState()
        private set

    @Volatile
    var port: Int = -1
        private set

    /** http://127.0.0.1:<port>, without a trailing slash; the gateway's paths follow it. */
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** ws://127.0.0.1:<port>; the notification socket answers a websocket upgrade on any path (the app uses .../notification/ws). */
    val socketUrl: String get() = "ws://127.0.0.1:$port"

    val isRunning get() = server != null

    /** Starts the server (a fresh state) unless it runs; returns the base URL. */
    @Synchronized
    fun start(requestedPort: Int = Integer.getInteger(PORT_PROPERTY, 0)): String {
        if (server != null) return baseUrl
        state = GatewayState()
        val routes = GatewayRoutes(state)
        val engine = embeddedServer(CIO, port = requestedPort, host = "127.0.0.1") {
            install(WebSockets)
            routing {
                // A websocket upgrade on any path is the notification socket; every other call goes to the table.
                route("/{path...}") {
                    webSocket { socket(this, routes) }
                    handle { respond(call, routes) }
                }
            }
        }
        engine.start(wait = false)
        port = runBlocking { engine.engine.resolvedConnectors().first().port }
        // The flag service names the gateway's own host and the socket path (HostConfig, WebsocketConfig).
        synchronized(state) {
            state.flags["host_configuration"] = mapOf("host" to "127.0.0.1:$port")
            state.flags["websocket_configuration_v2"] = mapOf("websocketPath" to "127.0.0.1:$port/notification")
        }
        server = engine
        System.setProperty(URL_PROPERTY, baseUrl)
        System.setProperty(WS_URL_PROPERTY, socketUrl)
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(100, 1000)
        server = null
        port = -1
        System.clearProperty(URL_PROPERTY)
        System.clearProperty(WS_URL_PROPERTY)
    }

    /** The code last sent to the phone (the stand-in has no SMS; the app also gets it as smsAutoCode). */
    fun lastCode(phone: String): String? = synchronized(state) { state.codes[GatewayState.normalizePhone(phone)] }

    private suspend fun respond(call: ApplicationCall, routes: GatewayRoutes) {
        val body = runCatching { call.receiveText() }.getOrDefault("")
        val auth = call.request.headers["Authorization"]
        val token = auth?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }
        val res = routes.handle(call.request.httpMethod.value, call.request.path(), call.request.queryParameters, body, token)
        val text = when (val b = res.body) {
            null -> ""
            // A file (a photo or a document): JPEG, PDF or PNG by its first byte.
            is ByteArray -> return call.respondBytes(b, if (b[0] == 0xFF.toByte()) ContentType.Image.JPEG else if (b[0] == '%'.code.toByte()) ContentType.Application.Pdf else ContentType.Image.PNG, HttpStatusCode.fromValue(res.status))
            is String -> b
            else -> gson.toJson(b)
        }
        call.respondText(text, ContentType.Application.Json, HttpStatusCode.fromValue(res.status))
    }

    /** The notification socket: ?authtoken= carries the access or refresh token; it pushes {"method","data"} frames. */
    private suspend fun socket(session: DefaultWebSocketServerSession, routes: GatewayRoutes) {
        val token = session.call.request.queryParameters["authtoken"]
        val account = routes.accountForSocket(token)
        if (account == null) {
            session.outgoing.send(Frame.Close())
            return
        }
        val sink: (String) -> Unit = { text -> session.outgoing.trySend(Frame.Text(text)) }
        account.sockets += sink
        try {
            routes.activityFrames(account).forEach { session.outgoing.send(Frame.Text(it)) }
            session.incoming.consumeEach { }
        } finally {
            account.sockets -= sink
        }
    }

    /** The start command: runs the server until the process ends. */
    @JvmStatic
    fun main(args: Array<String>) {
        val url = start(args.firstOrNull()?.toIntOrNull() ?: Integer.getInteger(PORT_PROPERTY, 0))
        println("Gateway stand-in at $url (websocket $socketUrl/ws)")
        Runtime.getRuntime().addShutdownHook(Thread { stop() })
        Thread.currentThread().join()
    }
}
