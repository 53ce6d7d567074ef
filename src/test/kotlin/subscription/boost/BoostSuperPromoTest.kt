package subscription.boost

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import configuration.api.FlagrSettings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse.SuperBoostStatus
import ru.altavan.feature_subscription.boost.impl.super_promo_management.BoostSuperPromoManagementContainerFragment
import subscription.boost.navigation.BoostPromotionNavigator
import testsupport.SignedIn
import testsupport.until
import zalnonia.SubscriptionBoostViewModel

/**
 * Boost's super promo screen as the app opens it (BoostPromotionNavigator.showBoostIntro, from App's Koin):
 * for a Boost subscriber it shows the super boosts unlocked, with the trips left of the stand-in server's ones.
 */
@RunWith(RobolectricTestRunner::class)
class BoostSuperPromoTest {

    @get:Rule
    val signedIn = SignedIn("+79005557731")

    @Test
    fun aBoostSubscriberSeesItsSuperBoosts() {
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        signedIn.user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-boost"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<BoostPromotionNavigator>().showBoostIntro(fragments)
        until("the super promo screen") { fragments.fragments.lastOrNull() is BoostSuperPromoManagementContainerFragment }
        val screen = fragments.fragments.last().let { f ->
            (f.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(f) as Lazy<*>).value as SubscriptionBoostViewModel
        }
        until("the super boosts") { screen.uiState.value.landingData?.superBoostInformation?.superBoostStatus == SuperBoostStatus.UNLOCKED_WITH_PROLONGATION }
        assertEquals(10, screen.uiState.value.landingData?.superBoostInformation?.remainingTrips)
    }
}
