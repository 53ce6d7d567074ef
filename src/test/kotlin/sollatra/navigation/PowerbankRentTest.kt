package sollatra.navigation

import android.os.Looper
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.auth2.SessionManager
import app.promocode.PromocodeNavigator
import app.promocodes.PromoCodeRepository
import app.rentstart.navigation.SollaTraNavigator
import app.result2.Result2
import app.subscription.routing.SubscriptionRouter
import configuration.api.FlagrSettings
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import location.provider.LocationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plussubscription.PlusSubscriptionRouter
import powerbank.scan.PowerbankStationLookup
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.feature_pb_rent_start.api.entity.SollaTraArgument
import ru.altavan.feature_pb_rent_start.impl.presentation.activation.LormeNoBottomSheet
import ru.altavan.feature_pb_rent_start.impl.presentation.info.InfoEvent
import ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraInfoFragmentContainer
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser

/**
 * Job: rent a power bank at a station, as the app joins it (App's Koin: the scanner's station lookup,
 * AppStartScreensModule's SollaTraNavigator, PowerbankModule's view model): the rent start screen shows
 * the scanned station, its button orders a power bank on the stand-in, and the activation sheet opens
 * for that rent. Bound here, their holders not being in the build: the promo code router and
 * repository and the two subscription routers the screen takes (this path only reads the promo codes,
 * finding none); the rider stands at the station.
 */
@RunWith(RobolectricTestRunner::class)
class PowerbankRentTest {

    companion object {
        /** Crashlytics ends the process on an uncaught error unless a handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    private lateinit var user: StubUser

    @Before
    fun signIn() {
        System.setProperty(GatewayStubServer.PORT_PROPERTY, "0")
        user = StubUser(GatewayStubServer.start(), "+79005551133")
        val saved = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<SessionManager>().saveTokens(user.token, user.token) }
        until("the session") { saved.isCompleted }
        loadKoinModules(module {
            single<PromocodeNavigator> { unused() }
            single<SubscriptionRouter> { unused() }
            single<PlusSubscriptionRouter> { unused() }
            single<PromoCodeRepository> { unused() }
            single<LocationProvider> { object : LocationProvider { override suspend fun getLocation() = MapCoordinates(55.7581, 37.6121) } }
        })
    }

    @After
    fun stop() = GatewayStubServer.stop()

    @Test
    fun theRentStartScreenOrdersAPowerbankAndOpensItsActivation() {
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"TEST"}""")
        val koin = GlobalContext.get()
        val station = runBlocking { koin.get<PowerbankStationLookup>().lookupSollaTra("PB0001") } as Result2.Success
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = koin.get<FlagrSettings>().percentage })

        koin.get<SollaTraNavigator>().openSollaTra(activity.supportFragmentManager, SollaTraArgument(station.data, isQrScanned = true))
        val screen = until("the rent start screen") {
            activity.supportFragmentManager.fragments.filterIsInstance<SollaTraInfoFragmentContainer>().singleOrNull()?.takeIf { it.isResumed }
        }
        val viewModel = screen.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(screen).let { (it as Lazy<*>).value as ru.altavan.feature_pb_rent_start.impl.presentation.info.SollaTraInfoViewModel }
        assertEquals("PB0001", viewModel.container.stateFlow.value.number)

        viewModel.handleEvent(InfoEvent.OnTakeClicked)
        until("the activation sheet") { activity.supportFragmentManager.fragments.filterIsInstance<LormeNoBottomSheet>().singleOrNull() }
        val rent = GatewayStubServer.state.accounts.values.flatMap { it.powerbanks }.single()
        assertEquals("PB0001", rent.station.shortCode)
        assertTrue(GatewayStubServer.state.stations.single { it.shortCode == "PB0001" }.devices.none { it == rent.powerbank })
    }

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    private fun <T : Any> until(what: String, done: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            done()?.takeIf { it != false }?.let { return it }
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
