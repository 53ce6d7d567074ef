package location

import app.gps.GpsStateController
import app.auth2.SessionManager
import gpspermission.GpsPermissionHandler
import java.lang.reflect.Proxy
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import location.provider.LocationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import testsupport.KoinStandIns
import org.junit.Rule
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser

/**
 * The GeoLocationProvider of App's Koin modules (TaldeTixModule) asks the gateway where the device
 * is and keeps the answer: a forced request gets the stand-in's city, and a later plain one answers
 * the kept city without the server. The device's position is given here (no location hardware);
 * GpsPermissionHandler is bound as AppStartModule binds it; the user's tokens are saved in the app's session store.
 */
@RunWith(RobolectricTestRunner::class)
class GeoLocationProviderTest {

    @get:Rule
    val standIns = KoinStandIns()

    private lateinit var user: StubUser

    @Before
    fun setUp() {
        user = StubUser(GatewayStubServer.start(0), "+7 900 777-10-20")
        val saved = CoroutineScope(Dispatchers.IO).async { GlobalContext.get().get<SessionManager>().saveTokens(user.token, user.refreshToken) }
        while (!saved.isCompleted) shadowOf(Looper.getMainLooper()).idle()
        standIns.load(module {
            single<GpsPermissionHandler> { GpsStateController() }
            single<LocationProvider> { proxy { MapCoordinates(55.75, 37.62) } }
        })
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun theGatewaysCityIsFoundAndKept() = runBlocking {
        val provider = GlobalContext.get().get<GeoLocationProvider>()
        val found = provider.getGeoLocation(forceUpdate = true)
        assertEquals(GatewayStubServer.state.cities.first().id, found?.placeCode)
        assertEquals("Moscow", found?.cityName)

        GatewayStubServer.stop()
        assertEquals(found, provider.getGeoLocation())
    }

    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { self, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args?.get(0)
                "toString" -> T::class.java.simpleName
                else -> answer(method.name)
            }
        } as T
}
