package ru.altavan.feature_pb_rent_start.impl.presentation.info

import analytics.AnalyticsLogger
import android.app.Application
import android.os.Looper
import app.auth2.AuthRepository
import app.result2.Result2
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import location.provider.LocationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import powerbank.scan.PowerbankStationLookup
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.data_pb_ordering.impl.OrderingPbRepositoryImpl
import ru.altavan.data_powerbank.impl.PowerbankRepositoryImpl
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StandInSession
import ui.widgets.buttons.ButtonState2

/**
 * Job: rent a power bank at a scanned station (SollaTraInfoFragmentContainer's view model), against the
 * stand-in server: refused without a card, ordered with one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SollaTraRentStartTest {

    private lateinit var base: String
    private lateinit var session: StandInSession
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
        session = StandInSession(base, "+7 900 222-33-44")
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args)
        } as T

    private fun viewModel(): SollaTraInfoViewModel {
        val client = HttpClient(OkHttp) {
            install(ContentNegotiation) { gson() }
            defaultRequest { header("Authorization", "Bearer ${session.token}") }
        }
        val endpoints = object : AuthRepository {
            override fun setLoggedIn(isLoggedIn: Boolean) = Unit
            override suspend fun getApiHosts() = listOf(base)
            override suspend fun getBaseUrl() = base
            override suspend fun getFileBaseUrl() = base
            override suspend fun updateWebSocketUrl() = Unit
        }
        val flags = object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                GatewayConfig(name = "gatewayclient") as T
            override suspend fun clear() = Unit
            override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
        }
        val stations = PowerbankRepositoryImpl(client, endpoints, flags, Dispatchers.IO)
        // The station's QR code carries its short code, which the scanner looks up first.
        val station = runBlocking { PowerbankStationLookup(stations).lookupSollaTra("PB0001") }
        val analytics = fake<AnalyticsLogger> { name, args ->
            if (name == "logEvent") events += "${args!![0]} ${args[1]}"
            Unit
        }
        return SollaTraInfoViewModel(
            sollaTraArgument = SollaTraArgument((station as Result2.Success).data, isQrScanned = true),
            cardInteractor = CardInteractor(RuntimeEnvironment.getApplication(), fake { _, _ -> null }, fake { _, _ -> null }),
            orderingPbRepository = OrderingPbRepositoryImpl(client, endpoints, flags, Dispatchers.IO),
            geolocationManager = object : LocationProvider {
                override suspend fun getLocation() = MapCoordinates(55.7581, 37.6121)
            },
            flagrConfigRepository = flags,
            analyticsLogger = analytics,
            sollaTraModelsInteractor = fake { _, _ -> null },
            subscriptionInteractor = fake { _, _ -> null },
            powerbankRepository = stations,
            screenInteractor = fake { _, _ -> null },
            evtaTecInteractor = fake { _, _ -> null },
        )
    }

    /** Runs the main looper until [done] holds; the requests themselves run on the IO threads. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun withoutACardTheRentIsRefusedAndWithOneThePowerbankIsOrdered() {
        val vm = viewModel()
        assertEquals("PB0001", vm.container.stateFlow.value.number)

        vm.handleEvent(InfoEvent.OnTakeClicked)
        idleUntil { vm.container.stateFlow.value.isErrorDialogShown }
        assertEquals(true, vm.container.stateFlow.value.isErrorDialogShown)
        assertEquals(ButtonState2.DEFAULT, vm.container.stateFlow.value.buttonState)
        assertTrue(events.last().startsWith("powerbank_errors"))

        session.post("api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"TEST"}""")
        vm.handleEvent(InfoEvent.OnDialogDismissed)
        vm.handleEvent(InfoEvent.OnTakeClicked)
        var effect: InfoEffect? = null
        val collecting = Thread { effect = runBlocking { withTimeout(60_000) { vm.container.sideEffectFlow.first() } } }
        collecting.start()
        idleUntil { effect != null }
        collecting.join(1_000)
        val activation = effect as InfoEffect.NavigateToActivation
        assertEquals("PB0001", activation.sollaTraId)
        assertTrue(activation.pbActivityId.isNotEmpty())
    }
}
