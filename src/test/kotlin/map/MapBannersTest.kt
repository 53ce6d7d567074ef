package map

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import evsanix.screen.EvsaNixScreenPresenter
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment
import testsupport.KoinStandIns
import testsupport.SignedIn
import testsupport.untilFound

/**
 * The map's landing banner: for a signed-in user the main screen's landing host (ActionSheetHostImpl, from App's
 * Koin) asks the gateway for the main screen placement's markup, and the landing it shows over the map holds the
 * server's card.
 */
@RunWith(RobolectricTestRunner::class)
class MapBannersTest {

    @get:Rule
    val signedIn = SignedIn("+79005557755")

    @get:Rule
    val standIns = KoinStandIns()

    /** The landing presenters the map's host asks Koin for, made as UserContextModule makes them, kept to be read. */
    private val presenters = mutableListOf<EvsaNixScreenPresenter>()

    @Test
    fun theMapShowsTheServersLanding() {
        standIns.load(module { viewModel { EvsaNixScreenPresenter(get(), get(), get(), get(), get()).also { presenters += it } } })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        activity.supportFragmentManager.beginTransaction()
            .replace(GlobalContext.get().get<FlagrSettings>().percentage, MainScreenFragment.createInstance()).commitNow()
        // The map runs endless animations: frames wait for the clock, which each step moves on.
        ShadowChoreographer.setPaused(true)

        val presenter = untilFound("the map's landing host", step = Duration.ofMillis(20)) { presenters.firstOrNull() }
        val landing = untilFound("the landing over the map", { presenter.uiState.value }, Duration.ofMillis(20)) {
            presenter.uiState.value.divData
        }
        assertEquals("main_screen_landing", landing.logId)
    }
}
