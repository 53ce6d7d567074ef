/*
 * Registers the app's network singletons with Koin: one connection pool, OkHttp dispatcher and TLS
 * socket factory built on the platform's trust store, five Ktor clients from HttpClientFactory,
 * the notification socket interactor, and the URL, error-text and session services. Each entry is
 * a Koin single, built once when first resolved; its dependencies come from get() by type, so they
 * must exist somewhere in the graph that loads this module. The socket interactor, TokenRefresher
 * and LogoutRepositoryImpl pick their client from an AuthState variant through get<AuthState.…>().
 */
package app.endpoints

import android.content.Context
import android.telephony.TelephonyManager
import app.auth2.ApiConfig
import app.auth2.AuthRepository
import app.auth2.AuthState
import app.auth2.SessionManager
import app.deeplink2.NamedItem
import app.main.AppInstallStoreProvider
import app.signing.RequestSigner
import auth4.TokenRefresher
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import kotlinx.coroutines.Dispatchers
import mapper.WebsocketPbActivityMapper
import ru.altavan.base_websocket.impl.PbActivityMapper
import ru.altavan.base_websocket.impl.WebsocketActivityMapper
import ru.altavan.base_websocket.impl.WebsocketInteractorImpl
import ru.altavan.base_websocket.impl.entity.ModuleConfig
import websocket.WebsocketInteractor
import ru.altavan.core_network.api.entity.BuildConfig
import session2.AuthSession
import session2.NetworkChecker
import session2.NetworkCheckerImpl

/**
 * The backend's clients and addresses: the Ktor clients of HttpClientFactory, one per kind of
 * access (AuthState), the gateway's URLs (UrlProvider), the error text of failed calls
 * (AppNameProvider), the session (TokenRefresher, LogoutRepositoryImpl) and the notification socket
 * (WebsocketInteractorImpl, on the pooled socket client; its address follows gateway.ws.url). [sessionId] is the
 * app run's session id that requests carry, the same one the flag service is asked with.
 */
class EndpointsModule(
    private val buildConfig: BuildConfig,
    private val sessionId: String,
) {
    /**
     * The property is built with the EndpointsModule, but each lambda inside runs only when Koin
     * first resolves its type.
     */
    val module: Module = module {
        // Lets the get() calls below resolve to the constructor's config, the same instance the
        // socket entry reads directly.
        single { buildConfig }
        single { RequestSigner() }
        // Bound as NamedItem, so callers resolve it by that type and not as
        // AppInstallStoreProvider.
        single<NamedItem> { AppInstallStoreProvider(androidApplication()) }
        single<NetworkChecker> { NetworkCheckerImpl(androidApplication()) }

        // The signed-in client and the socket client share one pool, dispatcher and TLS setup.
        single { ConnectionPool() }
        // A single dispatcher means OkHttp's request limits (64 running in all, 5 per host by
        // default) are shared by every client that takes it.
        single { Dispatcher() }
        single<X509TrustManager> { platformTrustManager() }
        // The null key managers mean no client certificate is offered, and the null SecureRandom
        // gives the default source; only the platform trust manager checks server certificates.
        single<SSLSocketFactory> {
            SSLContext.getInstance("TLS").apply { init(null, arrayOf(get<X509TrustManager>()), null) }.socketFactory
        }

        // Only this client and the pooled one take the shared pool, dispatcher and TLS setup; the
        // light and app clients below do not.
        single {
            HttpClientFactory.createAuthenticatedClient(
                buildConfig = get(),
                encryptedSettingsRepository = get(),
                geolocationManager = get(),
                dataStoreRepository = get(),
                countryCharCode = countryCharCode(),
                application = androidApplication(),
                sessionId = sessionId,
                appParametersRepository = get(),
                apmRepository = get(),
                logger = get(),
                connectionPool = get(),
                sslSocketFactory = get(),
                trustManager = get(),
                okHttpDispatcher = get(),
                refreshTokenHandler = get(),
                refreshTokenValidator = get(),
                hashUtil = get(),
            )
        }
        single {
            HttpClientFactory.createLightClient(
                buildConfig = get(),
                dataStoreRepository = get(),
                encryptedSettingsRepository = get(),
                geolocationManager = get(),
                countryCharCode = countryCharCode(),
                application = androidApplication(),
                sessionId = sessionId,
                appParametersRepository = get(),
                apmRepository = get(),
                logger = get(),
                hashUtil = get(),
            )
        }
        single {
            HttpClientFactory.createAppClient(
                application = androidApplication(),
                buildConfig = get(),
                logger = get(),
                encryptedSettingsRepository = get(),
                geolocationManager = get(),
                dataStoreRepository = get(),
                countryCharCode = countryCharCode(),
                sessionId = sessionId,
                appParametersRepository = get(),
            )
        }
        // Takes nothing from the graph.
        single { HttpClientFactory.createDefaultClient() }
        // Its four get() calls are resolved by the parameter types of createPooledClient, not by
        // their order here.
        single { HttpClientFactory.createPooledClient(get(), get(), get(), get()) }

        single<WebsocketPbActivityMapper> { PbActivityMapper() }
        // The Jet brand selects the Jet flavor and every other brand selects Urent.
        // WebsocketActivityMapper is created here rather than taken from the graph, and
        // Dispatchers.IO is passed directly.
        single<WebsocketInteractor> {
            WebsocketInteractorImpl(
                dataStoreRepository = get(),
                httpClient = get<AuthState.WebSocket>().httpClient,
                moduleConfig = ModuleConfig(
                    if (buildConfig.brand == BuildConfig.Brand.Jet) ModuleConfig.Flavor.Jet else ModuleConfig.Flavor.Urent
                ),
                logger = get(),
                orderingRepository = get(),
                orderingPbRepository = get(),
                activityMapper = WebsocketActivityMapper(),
                pbActivityMapper = get(),
                flagrConfigRepository = get(),
                featureTogglerInteractor = get(),
                cardsInteractor = get(),
                dispatcher = Dispatchers.IO,
                encryptedSettingsRepository = get(),
                refreshTokenValidator = get(),
                configurationRepository = get(),
            )
        }

        single<ApiConfig> { AppNameProvider(androidApplication()) }
        single<AuthRepository> { UrlProvider(get(), get(), get(), androidApplication(), get()) }
        // Gets only the not-authorized client, while the logout repository below gets both the
        // authorized and the not-authorized client.
        single<AuthSession> {
            TokenRefresher(
                encryptedSettingsRepository = get(),
                flagrConfigRepository = get(),
                notAuthorizedHttpClient = get<AuthState.NotAuthorized>().httpClient,
                endpointResolver = get(),
                buildConfig = get(),
                pushWooshRepository = get(),
                crashlyticsLogger = get(),
            )
        }
        single<SessionManager> {
            LogoutRepositoryImpl(
                encryptedSettingsRepository = get(),
                authorizedHttpClient = get<AuthState.Authorized>().httpClient,
                notAuthorizedHttpClient = get<AuthState.NotAuthorized>().httpClient,
                endpointResolver = get(),
                logger = get(),
                flagrConfigRepository = get(),
                buildConfig = get(),
                pushWooshRepository = get(),
                crashlyticsLogger = get(),
                analyticsLogger = get(),
                application = androidApplication(),
            )
        }
    }

    /** The country of the mobile network, as its ISO code (UR-Carrier-Country); empty without one. */
    private fun Scope.countryCharCode(): String =
        (androidApplication().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso.orEmpty()

    /**
     * init with a null KeyStore loads the platform's default CA store. The cast selects the
     * KeyStore overload over the ManagerFactoryParameters one. first() throws
     * NoSuchElementException if the factory returns no X509TrustManager.
     */
    private fun platformTrustManager(): X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()
}
