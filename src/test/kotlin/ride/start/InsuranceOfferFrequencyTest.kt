package ride.start

import app.datastore.AppDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testsupport.SignedIn

/**
 * Rule of the start ride job: once the insurance offer is made (StartRideViewModel stamps it with
 * AppDataStore.clearCachedData), App's TransportRentStarter allows no new offer within the sale frequency.
 */
@RunWith(RobolectricTestRunner::class)
class InsuranceOfferFrequencyTest {

    @get:Rule
    val signedIn = SignedIn("+79005556302")

    @Test
    fun noSecondOfferWithinTheFrequency() = runBlocking {
        val starter = GlobalContext.get().get<TransportRentStarter>()
        assertTrue(starter.isInsuranceSaleAllowed())
        GlobalContext.get().get<AppDataStore>().clearCachedData()
        assertFalse(starter.isInsuranceSaleAllowed())
    }
}
