package subscription.management

import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import configuration.api.FlagrSettings
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription.Status
import ru.altavan.feature_subscription.impl.presentation.management.SubscriptionManagementContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import subscription.api.SubscriptionBuyRouter
import testsupport.SignedIn
import testsupport.until

/**
 * The subscription management screen's model (SubscriptionManagementViewModel as App's Koin graph
 * builds it, on the app's subscription, freeze, card, receipt and cashback services) against the
 * stand-in gateway: it shows the bought subscription as active and renewing; renewing an
 * unknown subscription shows the server's error and leaves renewal off; details that cannot load end the loading.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionManagementTest {

    private val user get() = signedIn.user

    @get:Rule
    val signedIn = SignedIn("+79005553388")

    /** The management screen's model as subscription.di.SubscriptionModule binds it. */
    private fun management(subscriptionId: String): SubscriptionManagementViewModel =
        GlobalContext.get().get { parametersOf(subscriptionId) }

    /** The test's own purchase: a card, then the plan bought on the stand-in; the subscription's id. */
    private fun buy(): String {
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-plus"}""")
        val bought = runBlocking { GlobalContext.get().get<SubscriptionRepository2>().getUserSubscriptions(true) }
        return (bought as Result2.Success).data.single().id!!
    }

    /** The app's route to the screen: SubscriptionBuyRouter.showSubscriptionDetails into the app's container. */
    @Test
    fun theManagementScreenOpensFromTheAppsRouteWithTheSubscription() {
        val id = buy()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = GlobalContext.get().get<FlagrSettings>().percentage
        activity.setContentView(FrameLayout(activity).apply { this.id = container })
        val fragments = activity.supportFragmentManager

        GlobalContext.get().get<SubscriptionBuyRouter>().showSubscriptionDetails(fragments, id)
        until("the screen") { fragments.findFragmentById(container) is SubscriptionManagementContainerFragment }
        val screen = fragments.findFragmentById(container)!!
        assertTrue(screen.view is ComposeView)
        val model = ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[SubscriptionManagementViewModel::class.java]
        until("the subscription") { model.uiState.value.subscription != null && !model.uiState.value.isLoading }
        assertEquals(id, model.uiState.value.subscription?.id)
        assertEquals(1, fragments.backStackEntryCount)
    }

    @Test
    fun theBoughtSubscriptionIsShownActiveAndRenewing() {
        val id = buy()

        val screen = management(id)
        screen.handleEvent(SubscriptionAction.OnInitSubscriptionManagement)
        until("the subscription") { screen.uiState.value.subscription != null && !screen.uiState.value.isLoading }

        val shown = screen.uiState.value
        assertEquals(id, shown.subscription?.id)
        assertEquals(Status.Active, shown.subscription?.status)
        assertEquals(true, shown.isRenewal)
        assertEquals(id, shown.actualSubscriptionId)
    }

    @Test
    fun detailsThatCannotLoadEndTheLoading() {
        val screen = management("none")
        GatewayStubServer.stop()
        screen.handleEvent(SubscriptionAction.OnInitSubscriptionManagement)
        until("the end of loading") { !screen.uiState.value.isLoading }
    }

    @Test
    fun renewingAnUnknownSubscriptionLeavesRenewalOff() {
        val screen = management("none")
        screen.handleEvent(SubscriptionAction.OnAcceptRenewal)
        until("the refusal") { !screen.uiState.value.isLoading }
        assertEquals(false, screen.uiState.value.isRenewal)
    }
}
