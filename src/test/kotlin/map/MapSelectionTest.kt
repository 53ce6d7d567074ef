package map

import Ex.TransportMapController
import app.transport2.TransportRepository
import app.zonemap.presentation.CityStateHolder
import events.Event
import fragmentcallbacks.EventListener
import gpspermission.GpsPermissionHandler
import jaldetix.JaldeTixState
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import map.presentation.MapEvent
import map.presentation.MapViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.feature_main_screen.api.entity.ShowDradaBex
import ru.altavan.feature_main_screen.api.entity.ShowJaldeTix
import ru.altavan.feature_main_screen.api.entity.ShowMelviVan
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon
import transport.ActivityMarkerMapper
import transport.BikeMarkerMapper
import transport.EBikeMarkerMapper
import transport.ParkingMarkerMapper
import transport.ScooterMarkerMapper
import transport.TransportMarkerMapper
import ux.MapLoadingPresenter

/** Taps on the map open the main screen's sheets through the map view model, once GPS is granted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MapSelectionTest {

    private val events = mutableListOf<Event>()
    private val screen = object : EventListener {
        override fun onEvent(event: Event) { events += event }
    }
    private val gps = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GpsPermissionHandler::class.java)) { _, method, args ->
        @Suppress("UNCHECKED_CAST")
        if (method.name == "onPermissionGranted") (args[0] as () -> Unit)() else null
    } as GpsPermissionHandler
    private val nearby = JaldeTixState()
    private val viewModel: MapViewModel = run {
        val transports = StandInGateway.unused<TransportRepository>()
        val flags = StandInGateway.flags
        MapViewModel(
            StandInGateway.unused(), flags,
            TransportMapController(
                transports, StandInGateway.unused(), gps, flags, EBikeMarkerMapper(transports),
                ScooterMarkerMapper(transports), TransportMarkerMapper(transports), BikeMarkerMapper(), ParkingMarkerMapper(), nearby,
            ),
            CityStateHolder(), gps, StandInGateway.unused(), screen,
            MapLoadingPresenter(StandInGateway.unused(), screen), Dispatchers.Unconfined, ActivityMarkerMapper(transports), nearby,
        )
    }

    @Test
    fun tappedVehicleOpensItsVehicleSheet() {
        viewModel.handleEvent(MapEvent.OnTransportsClicked("S-1001", BackgroundScreen.Map))
        assertEquals(listOf(ShowMelviVan(transportId = "S-1001", backgroundScreen = BackgroundScreen.Map, lat = 0.0, lng = 0.0)), events)
    }

    @Test
    fun nearbyButtonOpensTheNearbySheetForTheVisiblePolygonOnly() {
        viewModel.handleEvent(MapEvent.OnNearbyTransportsClick)
        assertEquals(emptyList<Event>(), events)
        val polygon = VisiblePolygon(listOf(MapCoordinates(55.70, 37.50), MapCoordinates(55.80, 37.70)))
        nearby.polygon = polygon
        viewModel.handleEvent(MapEvent.OnNearbyTransportsClick)
        assertEquals(listOf(ShowJaldeTix(visiblePolygon = polygon)), events)
    }

    @Test
    fun tappedParkingOpensTheParkingSheet() {
        viewModel.handleEvent(MapEvent.OnParkingClicked("parking-1", 55.75, 37.61, isEmpty = true))
        assertEquals(listOf(ShowDradaBex(id = "parking-1", lat = 55.75, lng = 37.61, isEmpty = true)), events)
    }
}
