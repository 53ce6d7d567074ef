package map

import androidx.fragment.app.FragmentActivity
import app.main_screen.effect.MainScreenViewModel
import app.zonemap.presentation.ZoneMapViewModel
import kotlinx.coroutines.runBlocking
import gpspermission.GpsPermissionHandler
import map.camera.CameraPosition
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_main_screen.map.impl.city.domain.entity.City
import ru.telvolin.paysdk.PayResultContract
import app.zonemap.presentation.CityStateHolder
import app.zonemap.presentation.MapEvent as ZoneMapEvent
import map.presentation.MapEvent as TransportMapEvent
import map.presentation.MapViewModel as TransportMapViewModel
import testsupport.SignedIn
import testsupport.until

/**
 * The map after sign-in, as the app's own Koin graph (App's module holders) builds it: the main
 * screen's view model, then the zone and vehicle layers loading where the camera stands from the
 * stand-in gateway.
 */
@RunWith(RobolectricTestRunner::class)
class MainMapTest {

    companion object {
        const val MOSCOW = "c8f5a6a2-0001-4000-8000-000000000001"
    }

    @get:Rule
    val signedIn = SignedIn("+79005551177")

    @Test
    fun theMapsViewModelsComeFromTheAppsModulesAndLoadZonesAndVehiclesWhereTheCameraStands() {
        val koin = GlobalContext.get()
        // The main screen's view model as MainScreenFragment asks for it, with the pay SDK launcher it registers.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val launcher = activity.activityResultRegistry.register("pay", PayResultContract()) {}
        koin.get<MainScreenViewModel> { parametersOf(launcher) }

        val camera = CameraPosition(55.7558, 37.6173, 16f, 0f, 0.0)
        val zones = koin.get<ZoneMapViewModel>()
        zones.handleEvent(ZoneMapEvent.OnPositionChange(camera, null, null))
        until("the zones") { zones.uiState.value.zones != null }
        assertEquals(listOf("rent-moscow"), zones.uiState.value.zones!!.rentZones.map { it.id })
        assertEquals(City.AccurateCity(MOSCOW), koin.get<CityStateHolder>().city.value)

        // The single activity reports the device's GPS (AppViewModel's GpsStateChange): on, and allowed.
        runBlocking { koin.get<GpsPermissionHandler>().checkGpsPermission(isProviderEnabled = true, isPermissionGranted = true) }
        val transports = koin.get<TransportMapViewModel>()
        transports.handleEvent(TransportMapEvent.OnPositionChange(false, camera, null, 1000.0, null))
        until("the vehicles") { transports.uiState.value.initialized }
        // The five free scooters around the centre; the two standing in a parking show as its marker.
        assertEquals(listOf("100001", "100002", "100003", "100004", "100005"), transports.uiState.value.transports.scooterMarkers.map { it.id })
        assertEquals(listOf("p-moscow-1"), transports.uiState.value.transports.parkingMarkers.map { it.id })
    }
}
