package map

import android.os.Looper
import app.di11.InMemoryCodeStore
import app.subscription4.ImageSource
import app.transport.api.TransportStatusSource
import app.transport.nearby.NearbyTransportLoader
import app.transport.nearby.NearbyTransportMapper
import app.transport3.TransportServiceImpl
import events.Event
import fragmentcallbacks.EventListener
import jaldetix.model.NearbyEvents
import jaldetix.model.NearbyViewModel
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.base_transport.api.entity.TransportModel
import ru.altavan.core_location.api.entity.MapCoordinates
import ru.altavan.data_transport.impl.TransportRepositoryImpl
import ru.altavan.feature_main_screen.api.entity.ShowMelviVanFromNearby
import ru.altavan.feature_main_screen.nearby_sheet.api.entity.VisiblePolygon
import ru.altavan.stubserver.GatewayStubServer
import transport.mapper.TransportMapper
import transport.mapper.VehicleModelMapper

/** The nearby sheet lists the free vehicles inside the part of the map the user saw, and a tapped card opens its vehicle sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NearbySheetTest {

    @After
    fun tearDown() = GatewayStubServer.stop()

    @Test
    fun visibleCentreOfMoscowListsItsFreeScootersAndATapOpensTheVehicleSheet() {
        val gateway = StandInGateway(GatewayStubServer.start(0))
        val flags = StandInGateway.flags
        val transports = TransportServiceImpl(
            RuntimeEnvironment.getApplication(),
            TransportRepositoryImpl(gateway.client, gateway.auth, flags, Dispatchers.IO, InMemoryCodeStore()),
            VehicleModelMapper(), TransportMapper(), flags,
        )
        val images = object : TransportStatusSource {
            override suspend fun fetchStatus(model: TransportModel) = ImageSource.RemoteImage(model.imgUrl)
        }
        val screen = mutableListOf<Event>()
        val seen = VisiblePolygon(listOf(
            MapCoordinates(55.750, 37.610), MapCoordinates(55.750, 37.625), MapCoordinates(55.762, 37.625), MapCoordinates(55.762, 37.610),
        ))
        val viewModel = NearbyViewModel(
            seen, NearbyTransportLoader(transports, NearbyTransportMapper(transports, images)),
            object : EventListener { override fun onEvent(event: Event) { screen += event } }, Dispatchers.IO,
        )

        viewModel.handleEvent(NearbyEvents.OnCreate)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.uiState.value.isLoading) Thread.sleep(50)
        }
        val free = viewModel.uiState.value.scooters.map { it.rawIdentifier }.sorted()
        // The six free scooters around the centre (one stands in the parking); the parked bike is on the other tab.
        assertEquals(listOf("100001", "100002", "100003", "100004", "100005", "100006"), free)
        assertEquals(listOf("200001"), viewModel.uiState.value.bikes.map { it.rawIdentifier })

        viewModel.handleEvent(NearbyEvents.OnCardChanged("100002", null))
        assertEquals(listOf(ShowMelviVanFromNearby(transportId = "100002", parkingId = null)), screen)
    }
}
