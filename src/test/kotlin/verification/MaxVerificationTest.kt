package verification

import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import app.ui.topbar.ProcessingState
import fragment.host.FragmentManagerCallback
import max.verification.GarreLixViewModel
import max.verification.ScreenState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import ru.altavan.app.presentation.SingleActivity
import ru.altavan.feature_max_verification.impl.GarreLixFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The MAX identity check as the verification screen opens it (its router from App's Koin): the screen asks the
 * gateway to verify the signed-in account through MAX and shows the success.
 */
@RunWith(RobolectricTestRunner::class)
class MaxVerificationTest {

    private val phone = "+79005551301"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun verifiesTheAccountThroughMax() {
        ActivityScenario.launch(SingleActivity::class.java).use { scenario ->
            // The map runs endless animations: once the activity is up, frames wait for the clock, which idleFor moves on.
            ShadowChoreographer.setPaused(true)
            lateinit var activity: FragmentActivity
            scenario.onActivity { activity = it }
            GlobalContext.get().get<FragmentManagerCallback>().bindFragmentManager(activity.supportFragmentManager)
            until("the MAX screen", step = Duration.ofMillis(20)) { activity.supportFragmentManager.findFragmentByTag("GarreLixFragment") != null }
            val screen = activity.supportFragmentManager.findFragmentByTag("GarreLixFragment") as GarreLixFragment
            val viewModel = screen.getViewModel<GarreLixViewModel>()
            until("the verification", step = Duration.ofMillis(20)) { viewModel.uiState.value.screenState != ScreenState.Processing(ProcessingState.Loading) }
            assertEquals(ScreenState.Processing(ProcessingState.Success()), viewModel.uiState.value.screenState)
            assertEquals("max", GatewayStubServer.state.account(phone).verificationSessions.values.single())

        }
    }
}
