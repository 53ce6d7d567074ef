package map

import android.os.Looper
import app.di11.InMemoryCodeStore
import app.result2.Result2
import app.ride.action.MainScreenViewModel
import app.ride.action.ScreenEvent
import app.subscription4.ImageSource
import app.transport.api.TransportStatusSource
import app.transport.booking.TransportEventTracker
import app.transport3.TransportServiceImpl
import cashback.CashbackCalculator
import events.Event
import fragmentcallbacks.EventListener
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.TransportModel
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.TransportGeoConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.data_transport.impl.TransportRepositoryImpl
import ru.altavan.feature_main_screen.api.entity.ChangeMelviVanPadding
import ru.altavan.stubserver.GatewayStubServer
import transport.mapper.TransportMapper
import transport.mapper.VehicleModelMapper
import vehicleview.VehicleViewMapper

/** The vehicle sheet's view model loads the selected vehicle from the stand-in gateway: its number, battery and tariff. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VehicleSheetTest {

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun selectedScooterShowsItsNumberReachAndPerMinuteTariff() {
        val gateway = StandInGateway(GatewayStubServer.start(0))
        val app = RuntimeEnvironment.getApplication()
        val flags = object : FlagrConfigRepository by StandInGateway.flags {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                if (configClass == TransportGeoConfig::class.java) TransportGeoConfig() as T else StandInGateway.flags.getFlagrConfig(configClass)
        }
        val transports = TransportServiceImpl(
            app, TransportRepositoryImpl(gateway.client, gateway.auth, flags, Dispatchers.IO, InMemoryCodeStore()),
            VehicleModelMapper(), TransportMapper(), flags,
        )
        val images = object : TransportStatusSource {
            override suspend fun fetchStatus(model: TransportModel) = ImageSource.RemoteImage(model.imgUrl)
        }
        val screen = mutableListOf<Event>()
        val viewModel = MainScreenViewModel(
            app, "100001", transports, answers(), answers(), answers(), answers(), answers(), answers(),
            VehicleViewMapper(app, transports, images, flags), answers(), answers(), answers(), CardInteractor(app, answers(), answers()),
            object : EventListener { override fun onEvent(event: Event) { screen += event } },
            Dispatchers.Unconfined, answers(), flags, answers(), CashbackCalculator(answers(), answers()), answers(),
            TransportEventTracker(answers(), answers(), answers(), answers()),
        )

        // The map has loaded the vehicle models before a marker can be tapped.
        runBlocking { transports.loadTransportModels(false) }
        viewModel.handleEvent(ScreenEvent.OnFetchTransport("100001", BackgroundScreen.Map))
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.uiState.value.vehicleView == null) Thread.sleep(50)
        }

        val state = viewModel.uiState.value
        assertEquals("100001", state.vehicleView!!.identity)
        assertEquals("Ninebot Max G30", state.vehicleModel!!.transport.modelName)
        val tariff = state.vehicleModel!!.transport.rate!!.entries!!.single()
        assertEquals("Per minute" to 8.0, tariff.displayName to tariff.debit!!.value!!.toDouble())
        // The map makes room for the sheet: no geo alert, no verification fringe.
        assertEquals(ChangeMelviVanPadding(isGeoAlertVisible = false, isVerificationFringeVisible = false), screen.last())
    }

    /**
     * A collaborator the sheet asks only yes/no questions: every is/has answers false, the verification
     * status is "not required", an APM trace runs its block, log entries are made and dropped;
     * anything else answers null.
     */
    private inline fun <reified T> answers(): T = answering(T::class.java) as T

    private fun answering(type: Class<*>): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when {
                method.name.startsWith("create") && method.name.endsWith("Log") -> answering(Loggable::class.java)
                method.name == "withField" -> self
                method.name.startsWith("is") || method.name.startsWith("has") -> false
                method.name == "fetchVerificationStatus" -> Result2.Success(VerificationStatus.notRequired)
                method.name == "traceFlow" -> {
                    @Suppress("UNCHECKED_CAST")
                    (args[1] as (Any?, Any?) -> Any?)(null, args[2])
                }
                else -> null
            }
        }
}
