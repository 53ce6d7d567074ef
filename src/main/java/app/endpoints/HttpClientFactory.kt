/*
 * Builds the app's Ktor HTTP clients on the OkHttp engine and wraps each one in an AuthState
 * variant, so callers can tell which kind of client they hold. Each public factory goes through
 * the same three layers: an HttpClientConfig step installs Ktor plugins, an OkHttpConfig step
 * reaches the engine, and an OkHttpClient.Builder step sets timeouts, retry, interceptors and, for
 * some clients, a caller-supplied pool, TLS setup and dispatcher. The variants differ mainly in
 * which of the headers, auth, APM, signing and logging installers they add. The object keeps no
 * state, so every call builds a fresh client from its arguments alone.
 */
package app.endpoints

import android.app.Application
import android.util.Log
import app.auth2.AuthState
import app.datastore.AppDataStore
import app.deeplink2.NamedItem
import app.headers.ApmInterceptor
import app.headers.AuthInterceptor
import app.headers.SigningInterceptor
import app.headers.installHeaders
import app.headers.installLogging
import app.headers.installResponseLogging
import app.signing.RequestSigner
import apm.flow.ApmTracker
import core.subscription.UserPreferences
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig
import io.ktor.client.plugins.websocket.WebSockets
import interceptor.AppInterceptor
import io.ktor.serialization.gson.gson
import location.provider.LocationProvider
import session2.AuthSession
import session2.NetworkChecker
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_network.api.entity.BuildConfig

/**
 * Stateless holder of factory functions; none of the private helpers is reachable from outside, so
 * the public create functions and installDebugLogging are the only entry points.
 */
object HttpClientFactory {

    /**
     * Every argument is passed unchanged to configureFullClient, and the result is wrapped in
     * AuthState.ThirdParty; this client gets headers and logging but no auth, APM or signing
     * installers.
     */
    fun createAppClient(
        application: Application,
        buildConfig: BuildConfig,
        logger: Logger,
        encryptedSettingsRepository: UserPreferences,
        geolocationManager: LocationProvider,
        dataStoreRepository: AppDataStore,
        countryCharCode: String,
        sessionId: String,
        appParametersRepository: NamedItem
    ): AuthState.ThirdParty = AuthState.ThirdParty(
        HttpClient(OkHttp) {
            configureFullClient(
                logger = logger,
                config = buildConfig,
                encryptedSettingsRepository = encryptedSettingsRepository,
                geolocationManager = geolocationManager,
                dataStoreRepository = dataStoreRepository,
                countryCharCode = countryCharCode,
                application = application,
                sessionId = sessionId,
                appParametersRepository = appParametersRepository
            )
        }
    )

    private fun HttpClientConfig<OkHttpConfig>.configureFullClient(
        logger: Logger,
        config: BuildConfig,
        encryptedSettingsRepository: UserPreferences,
        geolocationManager: LocationProvider,
        dataStoreRepository: AppDataStore,
        countryCharCode: String,
        application: Application,
        sessionId: String,
        appParametersRepository: NamedItem
    ) {
        // The engine block runs against OkHttpConfig, and the nested config block below reaches
        // the OkHttpClient.Builder that Ktor uses to build the engine's client.
        engine {
            configureFullEngine(application)
        }
        // Installs gson content negotiation before the header and logging installers, so bodies
        // can be sent and read as Kotlin objects.
        installCommonPlugins()
        installLogging(logger)
        // countryCharCode and sessionId are fixed strings captured when the client is built, so a
        // changed session or country needs a new client.
        installHeaders(
            buildConfig = config,
            encryptedSettingsRepository = encryptedSettingsRepository,
            geolocationManager = geolocationManager,
            dataStoreRepository = dataStoreRepository,
            countryCharCode = countryCharCode,
            application = application,
            sessionId = sessionId,
            appParametersRepository = appParametersRepository
        )
        installResponseLogging(logger)
        // Debug logging is decided once, at build time, from the BuildConfig flag; flipping it
        // later has no effect on an existing client.
        installDebugLogging(config.debug)
    }

    private fun OkHttpConfig.configureFullEngine(application: Application) {
        config {
            configureFullOkHttp(application)
        }
    }

    /**
     * AppInterceptor is added as an OkHttp application interceptor, so it sees each request before
     * OkHttp's own connection handling.
     */
    private fun OkHttpClient.Builder.configureFullOkHttp(application: Application) {
        addInterceptor(AppInterceptor(application))
        connectTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        // This is the only client built with retry disabled, so a connection failure surfaces to
        // the caller instead of OkHttp quietly resending the request on another route.
        retryOnConnectionFailure(false)
    }

    /**
     * Takes no arguments and installs nothing but content negotiation: no headers, interceptors or
     * logging of any kind, and uses OkHttp's own connection pool and dispatcher.
     */
    fun createDefaultClient(): AuthState.ThirdPartyWithoutLogs = AuthState.ThirdPartyWithoutLogs(
        HttpClient(OkHttp) {
            configureBasicClient()
        }
    )

    private fun HttpClientConfig<OkHttpConfig>.configureBasicClient() {
        engine {
            configureBasicEngine()
        }
        installCommonPlugins()
    }

    private fun OkHttpConfig.configureBasicEngine() {
        config {
            configureBasicOkHttp()
        }
    }

    private fun OkHttpClient.Builder.configureBasicOkHttp() {
        connectTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        // Retry stays on here, so OkHttp may re-attempt a request after a connection-level
        // failure.
        retryOnConnectionFailure(true)
    }

    /**
     * The pool, TLS pieces and dispatcher come from the caller, so passing the same instances that
     * go to createAuthenticatedClient makes both clients share connections and request limits.
     */
    fun createPooledClient(
        connectionPool: ConnectionPool,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager,
        okHttpDispatcher: Dispatcher
    ): AuthState.WebSocket = AuthState.WebSocket(
        HttpClient(OkHttp) {
            configurePooledClient(
                connectionPool = connectionPool,
                sslSocketFactory = sslSocketFactory,
                trustManager = trustManager,
                okHttpDispatcher = okHttpDispatcher
            )
        }
    )

    /**
     * Unlike the other clients, this one gets no installCommonPlugins, headers, signing or
     * logging. Apart from install(WebSockets), only the engine settings below shape its traffic.
     */
    private fun HttpClientConfig<OkHttpConfig>.configurePooledClient(
        connectionPool: ConnectionPool,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager,
        okHttpDispatcher: Dispatcher
    ) {
        // Needed for the client to open WebSocket sessions; without it, Ktor rejects WebSocket
        // requests on this client.
        install(WebSockets)
        engine {
            configurePooledEngine(
                connectionPool = connectionPool,
                sslSocketFactory = sslSocketFactory,
                trustManager = trustManager,
                okHttpDispatcher = okHttpDispatcher
            )
        }
    }

    /**
     * Only forwards the four shared objects into the builder step; it adds no engine-level
     * interceptors.
     */
    private fun OkHttpConfig.configurePooledEngine(
        connectionPool: ConnectionPool,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager,
        okHttpDispatcher: Dispatcher
    ) {
        config {
            configurePooledOkHttp(
                connectionPool = connectionPool,
                sslSocketFactory = sslSocketFactory,
                trustManager = trustManager,
                okHttpDispatcher = okHttpDispatcher
            )
        }
    }

    /**
     * Uses much shorter timeouts than the 60 seconds of the other clients: a handshake still
     * unfinished after 5 seconds fails, and a read that waits more than 10 seconds fails.
     */
    private fun OkHttpClient.Builder.configurePooledOkHttp(
        connectionPool: ConnectionPool,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager,
        okHttpDispatcher: Dispatcher
    ) {
        connectionPool(connectionPool)
        // OkHttp sends a WebSocket ping every 15 seconds and fails the connection when a pong does
        // not come back, so a dead link is noticed even when no messages flow.
        pingInterval(15, TimeUnit.SECONDS)
        connectTimeout(5, TimeUnit.SECONDS)
        writeTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
        retryOnConnectionFailure(true)
        // OkHttp requires the trust manager that matches the socket factory; the two must be
        // passed together as a pair.
        sslSocketFactory(sslSocketFactory, trustManager)
        // With a shared dispatcher, calls from this client count against the same concurrency
        // limits as the other clients given that dispatcher.
        dispatcher(okHttpDispatcher)
    }

    /**
     * Generic over the engine config type, so it works for any Ktor engine; every client except
     * the pooled one calls it.
     */
    private fun <T : HttpClientEngineConfig> HttpClientConfig<T>.installCommonPlugins() {
        install(ContentNegotiation) {
            installDefaultFeature()
        }
    }

    private fun ContentNegotiationConfig.installDefaultFeature() {
        // Registers gson for the JSON content type, so typed bodies are serialized and parsed with
        // Gson.
        gson()
    }

    /**
     * The return type is inferred as AuthState.Authorized; countryCharCode is forwarded under the
     * parameter name getCountry.
     */
    fun createAuthenticatedClient(
        buildConfig: BuildConfig,
        encryptedSettingsRepository: UserPreferences,
        geolocationManager: LocationProvider,
        dataStoreRepository: AppDataStore,
        countryCharCode: String,
        application: Application,
        sessionId: String,
        appParametersRepository: NamedItem,
        apmRepository: ApmTracker,
        logger: Logger,
        connectionPool: ConnectionPool,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager,
        okHttpDispatcher: Dispatcher,
        refreshTokenHandler: AuthSession,
        refreshTokenValidator: NetworkChecker,
        hashUtil: RequestSigner
    ) = AuthState.Authorized(
        HttpClient(OkHttp) {
            configureAuthClient(
                encryptedSettingsRepository = encryptedSettingsRepository,
                refreshTokenHandler = refreshTokenHandler,
                refreshTokenValidator = refreshTokenValidator,
                buildConfig = buildConfig,
                geolocationManager = geolocationManager,
                dataStoreRepository = dataStoreRepository,
                getCountry = countryCharCode,
                application = application,
                sessionId = sessionId,
                appParametersRepository = appParametersRepository,
                apmRepository = apmRepository,
                hashUtil = hashUtil,
                logger = logger,
                connectionPool = connectionPool,
                sslSocketFactory = sslSocketFactory,
                trustManager = trustManager,
                okHttpDispatcher = okHttpDispatcher
            )
        }
    )

    /**
     * The only client that combines the caller's pool, TLS setup and dispatcher with the auth,
     * headers, APM, signing and logging installers.
     */
    private fun HttpClientConfig<OkHttpConfig>.configureAuthClient(
        encryptedSettingsRepository: UserPreferences,
        refreshTokenHandler: AuthSession,
        refreshTokenValidator: NetworkChecker,
        buildConfig: BuildConfig,
        geolocationManager: LocationProvider,
        dataStoreRepository: AppDataStore,
        getCountry: String,
        application: Application,
        sessionId: String,
        appParametersRepository: NamedItem,
        apmRepository: ApmTracker,
        hashUtil: RequestSigner,
        logger: Logger,
        connectionPool: ConnectionPool,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager,
        okHttpDispatcher: Dispatcher
    ) {
        engine {
            configureAuthEngine(
                application = application,
                connectionPool = connectionPool,
                sslSocketFactory = sslSocketFactory,
                trustManager = trustManager,
                okHttpDispatcher = okHttpDispatcher
            )
        }
        installCommonPlugins()
        // AuthInterceptor receives the client config together with the settings store and the
        // token handler and validator; it is installed before the headers and signing steps.
        AuthInterceptor.install(
            client = this,
            encryptedSettingsRepository = encryptedSettingsRepository,
            refreshTokenHandler = refreshTokenHandler,
            refreshTokenValidator = refreshTokenValidator
        )
        installHeaders(
            buildConfig = buildConfig,
            encryptedSettingsRepository = encryptedSettingsRepository,
            geolocationManager = geolocationManager,
            dataStoreRepository = dataStoreRepository,
            countryCharCode = getCountry,
            application = application,
            sessionId = sessionId,
            appParametersRepository = appParametersRepository
        )
        // The APM and signing installers follow headers here; createLightClient uses the same
        // sequence, only without the auth step.
        ApmInterceptor.install(this, apmRepository)
        // Signing uses clientId from BuildConfig and the given RequestSigner.
        SigningInterceptor.install(
            client = this,
            clientId = buildConfig.clientId,
            hashUtil = hashUtil
        )
        // Unlike createAppClient, where installLogging comes before installHeaders, here both
        // app-logger installers come after signing.
        installLogging(logger)
        installResponseLogging(logger)
        installDebugLogging(buildConfig.debug)
    }

    /**
     * Forwards the application for AppInterceptor plus the four shared objects; it has no extra
     * engine settings of its own.
     */
    private fun OkHttpConfig.configureAuthEngine(
        application: Application,
        connectionPool: ConnectionPool,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager,
        okHttpDispatcher: Dispatcher
    ) {
        config {
            configureAuthOkHttp(
                application = application,
                connectionPool = connectionPool,
                sslSocketFactory = sslSocketFactory,
                trustManager = trustManager,
                okHttpDispatcher = okHttpDispatcher
            )
        }
    }

    private fun OkHttpClient.Builder.configureAuthOkHttp(
        application: Application,
        connectionPool: ConnectionPool,
        sslSocketFactory: SSLSocketFactory,
        trustManager: X509TrustManager,
        okHttpDispatcher: Dispatcher
    ) {
        // Same interceptor as the full client, added first on the builder, followed by the shared
        // pool and the 60-second timeouts.
        addInterceptor(AppInterceptor(application))
        connectionPool(connectionPool)
        connectTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        // Retry is enabled, so OkHttp may retry connection failures on these authorized calls.
        retryOnConnectionFailure(true)
        sslSocketFactory(sslSocketFactory, trustManager)
        dispatcher(okHttpDispatcher)
    }

    /**
     * Has no auth installer and takes no pool, TLS pieces or dispatcher, so it runs on OkHttp's
     * own defaults for those; the result is wrapped in AuthState.NotAuthorized.
     */
    fun createLightClient(
        buildConfig: BuildConfig,
        dataStoreRepository: AppDataStore,
        encryptedSettingsRepository: UserPreferences,
        geolocationManager: LocationProvider,
        countryCharCode: String,
        application: Application,
        sessionId: String,
        appParametersRepository: NamedItem,
        apmRepository: ApmTracker,
        logger: Logger,
        hashUtil: RequestSigner
    ): AuthState.NotAuthorized = AuthState.NotAuthorized(
        HttpClient(OkHttp) {
            configureLightClient(
                buildConfig = buildConfig,
                encryptedSettingsRepository = encryptedSettingsRepository,
                geolocationManager = geolocationManager,
                dataStoreRepository = dataStoreRepository,
                getCountry = countryCharCode,
                application = application,
                sessionId = sessionId,
                appParametersRepository = appParametersRepository,
                apmRepository = apmRepository,
                hashUtil = hashUtil,
                logger = logger
            )
        }
    )

    private fun HttpClientConfig<OkHttpConfig>.configureLightClient(
        buildConfig: BuildConfig,
        encryptedSettingsRepository: UserPreferences,
        geolocationManager: LocationProvider,
        dataStoreRepository: AppDataStore,
        getCountry: String,
        application: Application,
        sessionId: String,
        appParametersRepository: NamedItem,
        apmRepository: ApmTracker,
        hashUtil: RequestSigner,
        logger: Logger
    ) {
        // The engine step here adds AppInterceptor at the engine level, while the builder step
        // only sets timeouts and retry.
        engine {
            configureLightEngine(application)
        }
        // Same installer sequence as the authenticated client, minus AuthInterceptor.
        installCommonPlugins()
        installHeaders(
            buildConfig = buildConfig,
            encryptedSettingsRepository = encryptedSettingsRepository,
            geolocationManager = geolocationManager,
            dataStoreRepository = dataStoreRepository,
            countryCharCode = getCountry,
            application = application,
            sessionId = sessionId,
            appParametersRepository = appParametersRepository
        )
        ApmInterceptor.install(this, apmRepository)
        SigningInterceptor.install(
            client = this,
            clientId = buildConfig.clientId,
            hashUtil = hashUtil
        )
        installLogging(logger)
        installResponseLogging(logger)
        installDebugLogging(buildConfig.debug)
    }

    private fun OkHttpConfig.configureLightEngine(
        application: Application
    ) {
        // Here AppInterceptor is handed to the engine through addInterceptor(...) rather than added on the
        // OkHttp builder as in the full and authenticated clients.
        addInterceptor(AppInterceptor(application))
        config {
            configureLightOkHttp()
        }
    }

    /**
     * Only timeouts and retry are set; connection pool, TLS and dispatcher keep OkHttp defaults.
     */
    private fun OkHttpClient.Builder.configureLightOkHttp() {
        connectTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        retryOnConnectionFailure(true)
    }

    // Full request/response logging is installed only for debug builds.
    fun <T : HttpClientEngineConfig> HttpClientConfig<T>.installDebugLogging(isDebug: Boolean) {
        // When the flag is false, the Logging plugin is never installed, so release builds pay no
        // logging cost here.
        if (isDebug) {
            install(Logging) {
                configureLogging()
            }
        }
    }

    /**
     * Replaces Ktor's default logger with the logcat one below, so output does not go to the app
     * Logger used by installLogging.
     */
    private fun LoggingConfig.configureLogging() {
        logger = LogcatLogger()
        // BODY logs the request and response lines, headers and full bodies, which can be large
        // for big payloads.
        level = LogLevel.BODY
    }

    /**
     * Bridges Ktor's logging interface to Android logcat; it keeps no state and only forwards each
     * message.
     */
    private class LogcatLogger : io.ktor.client.plugins.logging.Logger {
        override fun log(message: String) {
            // Every message is written at info level under the fixed tag KtorClient, so one logcat
            // filter on that tag shows all debug HTTP traffic.
            Log.i("KtorClient", message)
        }
    }
}
