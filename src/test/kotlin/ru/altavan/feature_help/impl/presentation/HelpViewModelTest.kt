package ru.altavan.feature_help.impl.presentation

import androidx.test.core.app.ApplicationProvider
import app.auth2.AuthRepository
import app.datetime.PhoneHelper
import app.mvi.BaseViewModel
import app.result2.Result2
import app.support.SupportContactsRepository
import app.support.SupportReportBuilder
import com.google.gson.Gson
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
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_flagr.api.entity.SupportAddressConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_orders.impl.OrdersRepositoryImpl
import ru.altavan.feature_help.api.HelpArgument
import ru.altavan.stubserver.GatewayStubServer
import testsupport.until

/**
 * The help sheet's view model over the support contacts of the flags and the support report built
 * from the stand-in server: a region with its own Telegram chat gets that chat, another region the
 * default one, and the support e-mail opens with the last ride in its report.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HelpViewModelTest {

    private lateinit var base: String
    private lateinit var token: String

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
        token = signIn("+7 900 777-88-99")
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun theRegionsContactsShowAndTheSupportEmailCarriesTheLastRide() {
        val rideId = rideOnce()
        val kz = helpViewModel("kz")
        until { kz.uiState.value.supportEmail.isNotEmpty() }
        assertEquals("https://t.me/support_kz", kz.uiState.value.telegramSupportUrl)
        assertEquals("https://t.me/support", helpViewModel("fr").also { vm -> until { vm.uiState.value.supportEmail.isNotEmpty() } }
            .uiState.value.telegramSupportUrl)

        kz.handleEvent(HelpEvent.EmailClicked)
        until { effects(kz).isNotEmpty() }
        val email = effects(kz).single() as Effect.OnOpenEmail
        assertEquals("help@stub.example", email.email)
        assertTrue(email.body, email.body.orEmpty().contains("Order: $rideId"))
    }

    private fun helpViewModel(region: String): HelpViewModel {
        val application = ApplicationProvider.getApplicationContext<android.app.Application>()
        val preferences = fake<core.subscription.UserPreferences> { if (it == "getRefreshToken") null else "" }
        val dataStore = fake<app.datastore.AppDataStore> { null }
        val orders = OrdersRepositoryImpl(
            HttpClient(OkHttp) {
                install(ContentNegotiation) { gson() }
                defaultRequest { header("Authorization", "Bearer $token") }
            },
            endpoints(), flags(), Dispatchers.IO,
        )
        val report = SupportReportBuilder(
            orders, fake { Result2.Error("no active ride") }, dataStore, preferences, fake { null }, flags(),
            application, "1.0", 1, PhoneHelper(application),
        )
        return HelpViewModel(
            SupportContactsRepository(flags(), dataStore, preferences, PhoneHelper(application)),
            logger(), report, "standart", Dispatchers.IO, HelpArgument(selectedRegionCode = region),
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun effects(viewModel: HelpViewModel): List<Any> =
        BaseViewModel::class.java.getDeclaredField("pendingSideEffects").apply { isAccessible = true }.get(viewModel) as List<Any>

    private fun endpoints() = object : AuthRepository {
        override fun setLoggedIn(isLoggedIn: Boolean) = Unit
        override suspend fun getApiHosts() = listOf(base)
        override suspend fun getBaseUrl() = base
        override suspend fun getFileBaseUrl() = base
        override suspend fun updateWebSocketUrl() = Unit
    }

    /** Remote flags with the support addresses (a regional Telegram chat for Kazakhstan); the rest as a fresh install has them. */
    private fun flags() = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T = when (configClass) {
            GatewayConfig::class.java -> GatewayConfig(name = "gatewayclient") as T
            SupportAddressConfig::class.java -> Gson().fromJson(
                """{"support_email":"help@stub.example","support_tg_channel":"https://t.me/support",""" +
                    """"support_tg":{"country_kz":"https://t.me/support_kz"}}""", configClass,
            )
            else -> Gson().fromJson("{}", configClass)
        }
        override suspend fun clear() = Unit
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    /** A logger whose entries go nowhere. */
    private fun logger(): Logger {
        lateinit var entry: Loggable
        entry = fake { if (it == "withField") entry else Unit }
        return fake { entry }
    }

    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

    /** Rents the first vehicle of the seed area and ends the ride beside it; gives the order's id. */
    private fun rideOnce(): String {
        val polygon = """{"polygon":[{"lat":55.70,"long":37.55},{"lat":55.70,"long":37.70},""" +
            """{"lat":55.80,"long":37.70},{"lat":55.80,"long":37.55}]}"""
        val vehicle = JsonParser.parseString(send("api/v6/transports/polygon", polygon, token))
            .asJsonObject["transports"].asJsonArray[0].asJsonObject
        val location = vehicle["location"].asJsonObject
        send("api/v1/order/make", """{"Identifier":"${vehicle["identifier"].asString}"}""", token)
        val end = send("api/v1/order/end", """{"locationLat":${location["lat"].asDouble + 0.001},"locationLng":${location["long"].asDouble}}""", token)
        return JsonParser.parseString(end).asJsonObject["order"].asJsonObject["id"].asString
    }

    private fun signIn(phone: String): String {
        val code = JsonParser.parseString(send("api/v2/mobile/code", """{"phoneNumber":"$phone"}"""))
            .asJsonObject["smsAutoCode"].asString
        val form = "client_id=app&username=${URLEncoder.encode(phone, "UTF-8")}&password=$code&grant_type=password"
        return JsonParser.parseString(send("api/v1/connect/token", form, form = true)).asJsonObject["access_token"].asString
    }

    private fun send(path: String, body: String, token: String? = null, form: Boolean = false): String {
        val request = HttpRequest.newBuilder(URI.create("$base/gatewayclient/$path"))
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(body))
        token?.let { request.header("Authorization", "Bearer $it") }
        return java.net.http.HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
    }
}
