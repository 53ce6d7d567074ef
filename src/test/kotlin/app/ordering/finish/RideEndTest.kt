package app.ordering.finish

import app.result2.Result2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.startRide

/**
 * Error path of the end ride job: the rent-end sheet's coordinator (RentEndModule's OrderFinishCoordinator) ending a
 * ride outside every end zone gets the gateway's refusal, and the ride goes on at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RideEndTest {

    @get:Rule
    val signedIn = SignedIn(PHONE)

    @Test
    fun endingOutsideTheZoneIsRefusedAndTheRideGoesOn() = runBlocking {
        val identifier = signedIn.user.startRide()["identifier"].asString

        val outside = GlobalContext.get().get<OrderFinishCoordinator>().endOrder(identifier, MapCoordinatesModel(10.0, 10.0))
        assertTrue(outside.toString(), outside is Result2.Error)
        assertEquals("Ordered", GatewayStubServer.state.account(PHONE).activeRide?.status)
    }

    private companion object {
        const val PHONE = "+79005556303"
    }
}
