package map

import app.transport2.TransportRepository
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testsupport.SignedIn

/** Job: a scooter on the main screen's map, tapped, opens its vehicle sheet, which loads that scooter from the gateway. */
@RunWith(RobolectricTestRunner::class)
class MainScreenVehicleTest {

    @get:Rule
    val signedIn = SignedIn("+79005551413")

    private val step = Duration.ofMillis(20)

    @Test
    fun aScooterTappedOnTheMapOpensItsSheet() {
        // The splash loads the vehicle models at the app's start (the main screen opens here without it).
        runBlocking { GlobalContext.get().get<TransportRepository>().loadTransportModels(true) }
        openScooterSheet(step)
    }
}
