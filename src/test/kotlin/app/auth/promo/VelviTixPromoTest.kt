package app.auth.promo

import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import app.profile5.ProfileRepository2
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import testsupport.SignedIn
import testsupport.rideOnce
import testsupport.until

/**
 * The provider's promo sheet offered instead of a screen (its view model as App binds it, isSkipScreen): closing it
 * marks it shown for a user without trips, and leaves the mark unset for a user with a trip.
 */
@RunWith(RobolectricTestRunner::class)
class VelviTixPromoTest {

    @get:Rule
    val signedIn = SignedIn("+79005551865")

    @Test
    fun closingMarksTheSheetShownForAUserWithoutTripsOnly() {
        val store = GlobalContext.get().get<AppDataStore>()
        val step = Duration.ofMillis(20)
        // The sheet closes on the view model's CloseClicked, held until a screen collects it.
        val pending = BaseViewModel::class.java.getDeclaredField("pendingSideEffects").apply { isAccessible = true }
        fun close() {
            val viewModel = GlobalContext.get().get<CyviRioPromoViewModel> { parametersOf(true) }
            viewModel.onEvent(VelviTixIntent.CloseClick)
            until("the sheet closed", step = step) { VelviTixEffect.CloseClicked in pending.get(viewModel) as List<*> }
        }

        close()
        assertTrue(runBlocking { store.isShowing() })

        runBlocking { store.setShowing(false) }
        signedIn.user.rideOnce()
        runBlocking { GlobalContext.get().get<ProfileRepository2>().getProfile(forceUpdate = true) }
        close()
        assertFalse(runBlocking { store.isShowing() })
    }
}
