package ru.altavan.feature_qr_scanner.impl.presentation

import analytics.AnalyticsLogger
import android.app.Application
import android.os.Looper
import app.auth2.AuthRepository
import app.transport2.TransportRepository
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import powerbank.scan.PowerbankStationLookup
import powerbank.scan.QrScanResolver
import powerbank.scan.QrScannerAnalytics
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_powerbank.impl.PowerbankRepositoryImpl
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StandInSession

/** Job: scan a QR code (QrScannerContainerFragment's view model): a station's code opens its sheet, anything else an error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QrScannerViewModelTest {

    private lateinit var base: String
    private lateinit var session: StandInSession

    @Before
    fun setUp() {
        base = GatewayStubServer.start(0)
        session = StandInSession(base, "+7 900 333-44-55")
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, _ ->
            answer(method.name) ?: proxy.takeIf { method.returnType.isInstance(it) }
        } as T

    private fun viewModel(): QrScannerViewModel {
        val flags = object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                if (configClass == PowerbankConfig::class.java) PowerbankConfig(true, listOf("PB\\d{4}"), 30, 10, null, null) as T
                else GatewayConfig(name = "gatewayclient") as T
            override suspend fun clear() = Unit
            override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
        }
        val endpoints = object : AuthRepository {
            override fun setLoggedIn(isLoggedIn: Boolean) = Unit
            override suspend fun getApiHosts() = listOf(base)
            override suspend fun getBaseUrl() = base
            override suspend fun getFileBaseUrl() = base
            override suspend fun updateWebSocketUrl() = Unit
        }
        val client = HttpClient(OkHttp) {
            install(ContentNegotiation) { gson() }
            defaultRequest { header("Authorization", "Bearer ${session.token}") }
        }
        val loggable = fake<Loggable> { null }
        val analytics = QrScannerAnalytics(fake<Logger> { loggable }, fake<AnalyticsLogger> { Unit })
        return QrScannerViewModel(
            qrTypeResolver = QrScanResolver(RuntimeEnvironment.getApplication(), flags, "app.example", analytics),
            loggingInteractor = analytics,
            powerStationInteractor = PowerbankStationLookup(PowerbankRepositoryImpl(client, endpoints, flags, Dispatchers.IO)),
            transportInteractor = fake<TransportRepository> { error("no vehicle is scanned here") },
            isScanFromSollaTraSheet = false,
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun QrScannerViewModel.effects(): List<SideEffect> =
        app.mvi.BaseViewModel::class.java.getDeclaredField("pendingSideEffects")
            .apply { isAccessible = true }.get(this) as List<SideEffect>

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aStationCodeOpensItsSheetAndACodeThatIsNothingShowsAnError() {
        val vm = viewModel()
        vm.handleEvent(QrScannerEvent.OnQrCodeScanned("hello"))
        idleUntil { vm.effects().any { it is SideEffect.ShowError } }
        assertEquals(SideEffect.ShowError("qrCodeParseError"), vm.effects().last())

        vm.handleEvent(QrScannerEvent.OnQrCodeScanned("PB0001"))
        idleUntil { vm.effects().any { it is SideEffect.ShowPowerStationSheet } }
        val sheet = vm.effects().last() as SideEffect.ShowPowerStationSheet
        assertEquals("PB0001", sheet.sollaTraArgument.sollaTra.number)
        assertEquals("Tverskaya 3", sheet.sollaTraArgument.sollaTra.address)
    }
}
