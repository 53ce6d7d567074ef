package map

import android.os.Looper
import app.di11.InMemoryCodeStore
import app.tariffs.TariffBuilder
import app.tariffs2.TariffEvent
import app.tariffs2.TariffListViewModel
import app.transport3.TransportServiceImpl
import cashback.CashbackCalculator
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_tariffs.api.entity.TariffModel.TariffType
import ru.altavan.core_flagr.api.FlagrConfigInfo
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.TariffsOrderConfig
import ru.altavan.core_flagr.api.entity.TransportGeoConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.data_transport.impl.TransportRepositoryImpl
import ru.altavan.stubserver.GatewayStubServer
import tariffs.impl.TariffOrderFilterImpl
import transport.mapper.TransportMapper
import transport.mapper.VehicleModelMapper

/** The vehicle sheet's tariff carousel: the tiles a scooter from the stand-in gateway offers, in the flags' order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TariffCarouselTest {

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun scooterOffersItsPerMinuteRateThenBooking() {
        val gateway = StandInGateway(GatewayStubServer.start(0))
        val app = RuntimeEnvironment.getApplication()
        val transports = TransportServiceImpl(
            app, TransportRepositoryImpl(gateway.client, gateway.auth, defaults, Dispatchers.IO, InMemoryCodeStore()),
            VehicleModelMapper(), TransportMapper(), defaults,
        )
        val vehicle = runBlocking {
            transports.loadTransportModels(false)
            transports.getVehicleByIdentifier("100001")!!
        }
        val viewModel = TariffListViewModel(
            TariffBuilder(defaults, gateway.auth, CashbackCalculator(answers(), answers()), app),
            answers(), answers(), answers(), defaults, answers(), answers(),
            TariffOrderFilterImpl(defaults, answers(), answers()), CashbackCalculator(answers(), answers()), answers(),
        )

        viewModel.handleEvent(TariffEvent.OnFetchTariffs(vehicle, isSolteTiaBought = false))
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.uiState.value.isLoading) Thread.sleep(50)
        }

        val tiles = viewModel.uiState.value.tariffs
        assertEquals(listOf(TariffType.PERMINUTE, TariffType.BOOKING), tiles.map { it.tariffType })
        assertEquals("Per minute", tiles[0].name)
        assertTrue(tiles[0].priceInfo, tiles[0].priceInfo.contains("8.00"))
        assertEquals(vehicle.transport.rate!!.entries!!.single().id, tiles[0].rateId)
    }

    @Test
    fun flagOrderSortsTilesAndDropsUnlistedKinds() = runBlocking {
        val ordered = object : FlagrConfigRepository by defaults {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                TariffsOrderConfig(isEnabled = true, order = listOf("booking", "PERMINUTE", "unknown")) as T
        }
        val filter = TariffOrderFilterImpl(ordered, answers(), answers())
        val tiles = listOf(tile(TariffType.FIXED), tile(TariffType.PERMINUTE), tile(TariffType.BOOKING), tile(TariffType.SUBSCRIPTION))

        assertEquals(
            listOf(TariffType.BOOKING, TariffType.PERMINUTE, TariffType.SUBSCRIPTION),
            filter.filterTariffs(tiles).map { it.tariffType },
        )
        // A ride started on a kind the order does not list is not allowed; a per-minute start is.
        assertEquals(false, filter.isTariffAllowed("START_FIXED"))
        assertEquals(true, filter.isTariffAllowed("START_PERMINUTE"))
    }

    private fun tile(type: TariffType) = TariffModel(null, type.name, "", type, vehicleSolteTiaView = null, customerSolteTiaView = null, subscriptionType = null)

    /** The flag service's own defaults (each config's FlagrConfigInfo), the transports' geo config aside. */
    private val defaults = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
            if (configClass == TransportGeoConfig::class.java) TransportGeoConfig() as T
            else (Class.forName(configClass.name + "Info").getDeclaredConstructor().newInstance() as FlagrConfigInfo<T>).getDefaultValue()!!
        override suspend fun clear() = Unit
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    /** A collaborator with nothing to offer: no subscriptions, passes or packages; an APM trace runs its block. */
    private inline fun <reified T> answers(): T = answering(T::class.java) as T

    private fun answering(type: Class<*>): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when {
                method.name.startsWith("create") && method.name.endsWith("Log") -> answering(Loggable::class.java)
                method.name == "withField" -> self
                method.name.startsWith("is") || method.name.startsWith("has") -> false
                method.name == "traceFlow" -> {
                    @Suppress("UNCHECKED_CAST")
                    (args[1] as (Any?, Any?) -> Any?)(null, args[2])
                }
                else -> null
            }
        }
}
