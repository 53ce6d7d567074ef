package feature.pbsheet

import android.app.Application
import android.os.Looper
import app.auth2.AuthRepository
import app.datastore.AppDataStore
import analytics.AnalyticsLogger
import fragmentcallbacks.EventListener
import gpspermission.GpsPermissionHandler
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.base_websocket.api.entity.WebsocketPbActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.data_orders.impl.OrdersRepositoryImpl
import ru.altavan.feature_main_screen.api.entity.ShowPrineRix
import ru.altavan.feature_main_screen.get_pb_sheet.api.entity.SollaTraArgument
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StandInSession

/** Get a power bank: a first-time user's tap on the nearest station asks the stand-in's order history and opens onboarding. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SollaTraSheetPresenterTest {

    private val screenEvents = mutableListOf<Any>()
    private val firstUseFlags = mutableListOf<Boolean>()

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args)
        } as T

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun firstPowerbankUserIsSentToOnboarding() {
        val base = GatewayStubServer.start(0)
        val token = StandInSession(base, "+7 900 555-12-34").token
        val orders = OrdersRepositoryImpl(
            HttpClient(OkHttp) {
                install(ContentNegotiation) { gson() }
                defaultRequest { header("Authorization", "Bearer $token") }
            },
            object : AuthRepository {
                override fun setLoggedIn(isLoggedIn: Boolean) = Unit
                override suspend fun getApiHosts() = listOf(base)
                override suspend fun getBaseUrl() = base
                override suspend fun getFileBaseUrl() = base
                override suspend fun updateWebSocketUrl() = Unit
            },
            object : FlagrConfigRepository {
                @Suppress("UNCHECKED_CAST")
                override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                    GatewayConfig(name = "gatewayclient") as T
                override suspend fun clear() = Unit
                override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
            },
            Dispatchers.IO,
        )
        val presenter = SollaTraSheetPresenter(
            SollaTraArgument("st-7", 55.75, 37.61),
            fake<AnalyticsLogger> { _, _ -> Unit },
            fake<EventListener> { _, args -> screenEvents += args!![0]!!; Unit },
            // The permission is granted at once.
            fake<GpsPermissionHandler> { _, args -> @Suppress("UNCHECKED_CAST") (args!![0] as () -> Unit)(); Unit },
            fake<AppDataStore> { name, args ->
                when (name) {
                    "isUserLoggedIn" -> true
                    "setFirstPowerbankUsing" -> { firstUseFlags += args!![0] as Boolean; Unit }
                    else -> Unit
                }
            },
            fake<websocket.WebsocketInteractor> { _, _ -> MutableStateFlow(emptyList<WebsocketPbActivity>()) },
            orders,
        )

        presenter.handleEvent(GetPbBottomSheetEvent.OnNearestSollaTraButtonClick)
        val deadline = System.currentTimeMillis() + 60_000
        while (screenEvents.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf(ShowPrineRix("st-7", 55.75, 37.61)), screenEvents)
        assertEquals(listOf(true, false), firstUseFlags)
    }
}
