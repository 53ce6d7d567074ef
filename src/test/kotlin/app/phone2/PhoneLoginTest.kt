package app.phone2

import analytics.AnalyticsLogger
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthRepository
import app.auth2.SessionManager
import app.result2.Result2
import auth2.AuthAnalytics
import auth4.TokenRefresher
import app.common.UserSessionStore
import core.subscription.UserPreferences
import auth2.SmsAuthLogger
import com.google.gson.Gson
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_sms_auth.impl.SmsAuthRepositoryImpl
import ru.altavan.feature_auth.impl.domain.entity.AuthAction
import ru.altavan.stubserver.GatewayStubServer
import session2.AuthSession

/**
 * Phone login against the stand-in gateway: the code request opens the code screen, a wrong code
 * is refused, the right one brings the session tokens; a number without digits is refused. The
 * session then refreshes with its refresh token, and a refused one signs the user out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneLoginTest {

    private lateinit var base: String
    private val saved = mutableListOf<Pair<String, String>>()
    private val expiries = mutableListOf<Int?>()

    @Before
    fun start() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        base = GatewayStubServer.start()
    }

    @After
    fun stop() = GatewayStubServer.stop()

    /** Answers every call of [T] with Unit, a log entry or null: the loggers are not under test. */
    private inline fun <reified T> quiet(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java, Loggable::class.java)) { proxy, method, _ ->
        when {
            method.name == "send" -> Unit
            method.name.startsWith("create") || method.name == "withField" -> proxy
            else -> Unit
        }
    } as T

    private val flagr = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : ru.altavan.core_flagr.api.FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T = when (configClass) {
            GatewayConfig::class.java -> GatewayConfig("gatewayclient")
            else -> AuthMethodConfig(AuthMethodConfig.AuthProvider.SMS, callUi = false, isReserveEnabled = false)
        } as T

        override suspend fun clear() = Unit

        @Deprecated("", level = DeprecationLevel.ERROR)
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    private val urls = object : AuthRepository {
        override fun setLoggedIn(isLoggedIn: Boolean) = Unit
        override suspend fun getApiHosts() = listOf(base)
        override suspend fun getBaseUrl() = base
        override suspend fun getFileBaseUrl() = base
        override suspend fun updateWebSocketUrl() = Unit
    }

    private val tokens = object : SessionManager {
        override suspend fun clearTokens() = Unit
        override suspend fun logout(accessToken: String, refreshToken: String) = Unit
        override suspend fun saveTokens(accessToken: String, refreshToken: String) {
            saved += accessToken to refreshToken
        }
    }

    private val session = object : AuthSession {
        override suspend fun getToken(): Result2<String> = Result2.Error("unused")
        override suspend fun updateExpiry(expiresIn: Int?) {
            expiries += expiresIn
        }
        override fun observeRefresh() = kotlinx.coroutines.flow.emptyFlow<Unit>()
    }

    private fun flows(): Pair<SmsAuthFlow, SmsAuthFlow2> {
        val client = HttpClient(OkHttp) { install(ContentNegotiation) { gson() } }
        val repository = SmsAuthRepositoryImpl(client, urls, flagr, ApplicationProvider.getApplicationContext(), Gson())
        val logger = quiet<Logger>()
        val analytics = quiet<AnalyticsLogger>()
        val config = ru.altavan.core_network.api.entity.BuildConfig(
            "app", "secret", "0.88", 880, "ru.altavan.app", ru.altavan.core_network.api.entity.BuildConfig.Brand.Urent, false
        )
        val codes = SmsAuthFlow2(config, repository, SmsAuthLogger(logger, analytics), tokens, session)
        return SmsAuthFlow(flagr, codes, AuthAnalytics(logger, analytics)) to codes
    }

    @Test
    fun requestsACodeAndSignsInWithIt() = runBlocking {
        val (flow, codes) = flows()
        val phone = "+7 900 555-12-34"
        val action = async { flow.Actions.first() }
        kotlinx.coroutines.yield()
        flow.sendCode(null, phone, null)
        val screen = action.await() as AuthAction.ShowCodeScreen
        assertEquals(AuthMethodConfig.AuthProvider.SMS, screen.authProvider)
        assertEquals(phone, screen.smsCodeArgument.phone)
        assertEquals(60L, screen.smsCodeArgument.extraCodeTime)

        val wrong = codes.verifyCode(phone, "0000x") as Result2.Error
        assertEquals(400, wrong.statusCode)
        assertTrue(saved.isEmpty())

        val code = GatewayStubServer.lastCode(phone)!!
        assertTrue(codes.verifyCode(phone, code) is Result2.Success)
        assertEquals(1, saved.size)
        assertTrue(saved.single().first.isNotEmpty() && saved.single().second.isNotEmpty())
        assertTrue(expiries.single()!! > 0)
    }

    @Test
    fun aNumberWithoutDigitsIsRefused() = runBlocking {
        val (flow, _) = flows()
        val action = async { flow.Actions.first() }
        kotlinx.coroutines.yield()
        flow.sendCode(AuthMethodConfig.AuthProvider.SMS, "", null)
        val error = action.await() as AuthAction.ShowError
        assertEquals(400, error.statusCode)
    }

    /** The stored preferences as a map: saveX/getX, clearAll empties it. */
    private val stored = mutableMapOf<String, Any?>()
    private val preferences = Proxy.newProxyInstance(UserPreferences::class.java.classLoader, arrayOf(UserPreferences::class.java)) { _, method, args ->
        val key = method.name.removePrefix("save").removePrefix("get")
        when {
            method.name.startsWith("save") -> stored[key] = args[0]
            method.name == "clearAll" -> stored.clear()
            method.name.startsWith("get") -> return@newProxyInstance stored[key] ?: if (key == "TokenExpiration") null else ""
        }
        Unit
    } as UserPreferences

    @Test
    fun refreshesTheSessionAndSignsOutWhenTheRefreshIsRefused() = runBlocking {
        val (flow, codes) = flows()
        val phone = "+7 900 555-43-21"
        flow.sendCode(AuthMethodConfig.AuthProvider.SMS, phone, null)
        while (GatewayStubServer.lastCode(phone) == null) kotlinx.coroutines.delay(20)
        codes.verifyCode(phone, GatewayStubServer.lastCode(phone)!!)
        // The app keeps the refresh token under the token key (TokenRefresher sends getToken()).
        stored["Token"] = saved.single().second
        val refresher = TokenRefresher(
            preferences, flagr, HttpClient(OkHttp) { install(ContentNegotiation) { gson() } }, urls,
            ru.altavan.core_network.api.entity.BuildConfig("app", "secret", "0.88", 880, "ru.altavan.app", ru.altavan.core_network.api.entity.BuildConfig.Brand.Urent, false),
            quiet<UserSessionStore>(), quiet<analytics2.AnalyticsLogger>()
        )

        val renewed = refresher.getToken() as Result2.Success
        assertEquals(renewed.data, stored["Token"])
        assertTrue(renewed.data != saved.single().second)

        stored["Token"] = "revoked"
        val signedOut = async { refresher.observeRefresh().first() }
        kotlinx.coroutines.yield()
        assertEquals(400, (refresher.getToken() as Result2.Error).statusCode)
        signedOut.await()
        assertTrue(stored.isEmpty())
    }
}
