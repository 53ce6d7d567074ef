package map

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.help.HelpNavigator
import app.promocode.PromocodeNavigator
import app.subscription.routing.SubscriptionRouter
import evsanix.screen.EvsaNixScreenPresenter
import configuration.api.FlagrSettings
import fragmentmanager.callbacks.FragmentManagerCallbacks
import java.lang.reflect.Proxy
import java.time.Duration
import landingnavigation.SolmeNoNavigation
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
import plussubscription.PlusSubscriptionRouter
import ride.start2.RideNavigator
import ru.altavan.feature_main_screen.impl.presentation.MainScreenFragment
import selector.PaymentMethodSelectorApi
import subscription.api.SubscriptionBuyRouter
import subscription.boost.navigation.BoostPromotionNavigator
import tariffRouting.LorroDorRouter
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

    /** Where App's graph has no binding yet for a screen the map's buttons open, one that no step here calls. */
    private inline fun <reified T : Any> standInFor() {
        if (GlobalContext.get().getOrNull<T>() != null) return
        val standIn = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> Unit } as T
        standIns.load(module { single<T> { standIn } })
    }

    /** The landing presenters the map's host asks Koin for, made as UserContextModule makes them, kept to be read. */
    private val presenters = mutableListOf<EvsaNixScreenPresenter>()

    @Test
    fun theMapShowsTheServersLanding() {
        standInFor<FragmentManagerCallbacks>()
        standInFor<HelpNavigator>()
        standInFor<PaymentMethodSelectorApi>()
        standInFor<LorroDorRouter>()
        standInFor<PlusSubscriptionRouter>()
        standInFor<SubscriptionBuyRouter>()
        standInFor<SubscriptionRouter>()
        standInFor<BoostPromotionNavigator>()
        standInFor<PromocodeNavigator>()
        standInFor<SolmeNoNavigation>()
        standInFor<RideNavigator>()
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
