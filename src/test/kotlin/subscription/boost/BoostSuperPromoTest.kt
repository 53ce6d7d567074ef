/*
 * Follows a Boost subscriber from the super promo screen to the subscription's receipts. A card
 * and a plan-boost purchase are set up over the API, and showBoostIntro opens the promo, whose
 * model must report super boosts unlocked with prolongation and 10 trips left. Its management
 * event opens the Boost management, and that screen's receipts event opens the receipts. The
 * single payment there must be 499 and carry the last four digits of the account's default card in
 * GatewayStubServer.
 */
package subscription.boost

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.boost.management.ObdaTiaViewModel
import app.boost.management.SubscriptionAction
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse.SuperBoostStatus
import ru.altavan.feature_subscription.boost.impl.management.ObdaTiaManagementContainerFragment
import ru.altavan.feature_subscription.boost.impl.super_promo_management.BoostSuperPromoManagementContainerFragment
import ru.altavan.feature_subscription.impl.subscription_receipt.SubscriptionReceiptsContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import subscription.SubscriptionViewModel
import subscription.boost.navigation.BoostPromotionNavigator
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound
import wallet.modelOf
import zalnonia.SubscriptionBoostViewModel
import zalnonia.ZalnoNiaEvent

/**
 * Boost's super promo screen as the app opens it (BoostPromotionNavigator.showBoostIntro, from App's Koin):
 * for a Boost subscriber it shows the super boosts unlocked, with the trips left of the stand-in server's ones.
 * Job: the subscription receipt. Its management button opens the Boost management, whose receipts button opens the
 * subscription's receipts: the Boost payment the stand-in took, with the card.
 */
@RunWith(RobolectricTestRunner::class)
class BoostSuperPromoTest {

    private val phone = "+79005557731"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aBoostSubscriberSeesItsSuperBoostsAndItsReceipts() {
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        signedIn.user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-boost"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        // With ShadowChoreographer paused, Robolectric holds frame callbacks until the looper
        // clock advances instead of running them at once.
        ShadowChoreographer.setPaused(true)
        val step = Duration.ofMillis(20)
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<BoostPromotionNavigator>().showBoostIntro(fragments)
        val promo = untilFound("the super promo screen", { fragments.fragments }, step) {
            // The `as?` cast turns any other last fragment into null, so the wait goes on until
            // the promo container is on top.
            fragments.fragments.lastOrNull() as? BoostSuperPromoManagementContainerFragment
        }
        val screen = modelOf<SubscriptionBoostViewModel>(promo)
        until("the super boosts", step = step) { screen.uiState.value.landingData?.superBoostInformation?.superBoostStatus == SuperBoostStatus.UNLOCKED_WITH_PROLONGATION }
        assertEquals(10, screen.uiState.value.landingData?.superBoostInformation?.remainingTrips)

        screen.onEvent(ZalnoNiaEvent.OnManagementButtonClicked)
        val management = untilFound("the Boost management", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<ObdaTiaManagementContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val boost = modelOf<ObdaTiaViewModel>(management)
        // The receipts event waits for subscriptionView, whose id is later compared with the
        // receipts' actualSubscriptionId.
        until("the subscription", step = step) { boost.uiState.value.subscriptionView != null }
        boost.onEvent(SubscriptionAction.OnOpenReceiptsClicked)
        val receipts = untilFound("the receipts", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<SubscriptionReceiptsContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val paid = modelOf<SubscriptionViewModel>(receipts)
        until("the payments", step = step) { !paid.uiState.value.isLoading }
        // single throws if there is no payment or more than one, so exactly one Boost purchase is
        // expected.
        val payment = paid.uiState.value.lastPurchases.single()
        assertEquals(boost.uiState.value.subscriptionView?.id, paid.uiState.value.actualSubscriptionId)
        // The amount is unwrapped twice with !! and compared as a Double with zero tolerance, so
        // it must come back as exactly 499.
        assertEquals(499.0, payment.amount!!.value!!.toDouble(), 0.0)
        // The expected digits are the last four characters of the card number stored on the server
        // for this account.
        assertEquals(GatewayStubServer.state.accounts.getValue(phone).defaultCard!!.number.takeLast(4), payment.lastCardNumbers)
    }
}
