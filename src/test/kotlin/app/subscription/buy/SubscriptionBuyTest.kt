/*
 * Drives a subscription purchase end to end through the app's Koin graph. The first test binds a
 * card, reads the first plan the gateway offers, opens the buy sheet for it through
 * SubscriptionBuyRouter, picks the last period, and waits for the processing screen to finish with
 * SUCCESS. It then reads the user's subscriptions back through SubscriptionRepository2. The second
 * test stops the gateway before the plans list loads and waits for that list's empty screen. Each
 * wait polls with until rather than sleeping for a fixed time.
 */
package app.subscription.buy

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.auth2.ErrorMapper
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import purchase.processing.ProcessingStatus
import app.subscription4.SubscriptionTier
import ru.altavan.base_cards.CardViewData
import ru.altavan.data_subscription.api.entity.request.SubscriptionBuyRequestBody.PurchaseScenario
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription.Status
import ru.altavan.feature_subscription.api.entity.SubscriptionBuyBottomSheetArgument
import ru.altavan.feature_subscription.impl.presentation.purchase_processing.PurchaseProcessingContainerFragment
import ru.altavan.feature_subscription.impl.presentation.purchase_processing.PurchaseProcessingViewModel
import ru.altavan.feature_subscription.impl.presentation.subscription_buy_sheet.SubscriptionBuyBottomSheet
import ru.altavan.stubserver.GatewayStubServer
import subscription.api.SubscriptionBuyRouter
import subscription.purchase.ScreenState
import subscription.purchase.SubscriptionBuyEvent
import subscription.purchase.SubscriptionBuyViewModel as PlansViewModel
import testsupport.SignedIn
import testsupport.until

/**
 * Buying a subscription as the app joins it: SubscriptionBuyRouter from App's Koin opens the
 * purchase sheet over a plan the stand-in server offers; with the user's card the sheet's buy
 * opens the processing screen, which buys the chosen period on the server and shows success. The plans list
 * whose plans cannot load ends on its empty screen.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionBuyTest {

    /**
     * Read only inside a test: the rule sets up the signed-in user before each test.
     */
    private val user get() = signedIn.user

    /**
     * The annotation goes on the getter because JUnit looks for rules on public fields or methods.
     */
    @get:Rule
    val signedIn = SignedIn("+79005554411")

    @Test
    fun aPlanBoughtFromTheSheetIsProcessedAndBecomesTheUsers() {
        // The card is bound before the sheet opens, so the sheet can load it as its default card
        // instead of NoCardViewData.
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val plans = user.call("GET", "api/v5/subscriptions/get_availables").body()
        // Both !! and first() throw when the gateway offers no plans.
        val plan = ErrorMapper.getGson().fromJson(plans, AvailableSubscriptionsResponse::class.java).entries!!.first()

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        GlobalContext.get().get<SubscriptionBuyRouter>()
            .showBuyBottomSheet(fragments, SubscriptionBuyBottomSheetArgument(plan.id!!, "", plan.code, null))
        until("the sheet") { fragments.fragments.any { it is SubscriptionBuyBottomSheet } }
        val sheet = fragments.fragments.first { it is SubscriptionBuyBottomSheet }
        // The factory here creates nothing itself, so this reads the view model the sheet has
        // already put in its own store.
        val model = ViewModelProvider(sheet.viewModelStore, object : ViewModelProvider.Factory {})[SubscriptionBuyViewModel::class.java]
        // With more than one period loaded, choosing the last one is a choice among several.
        until("the periods and the card") {
            model.uiState.value.periods.size > 1 && model.uiState.value.defaultCard !is CardViewData.NoCardViewData
        }

        val year = model.uiState.value.periods.last()
        model.handleEvent(CardEvent.OnPeriodSelect(year))
        model.handleEvent(CardEvent.OnBuyClick)
        until("the processing screen") { fragments.fragments.any { it is PurchaseProcessingContainerFragment } }
        val screen = fragments.fragments.first { it is PurchaseProcessingContainerFragment }
        val processing = ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[PurchaseProcessingViewModel::class.java]
        // The wait ends on any status other than IN_PROCESS, so a failed purchase fails the
        // assertion below instead of timing out.
        until("the purchase") { processing.uiState.value.stateType != ProcessingStatus.IN_PROCESS }

        assertEquals(ProcessingStatus.SUCCESS, processing.uiState.value.stateType)
        // getUserSubscriptions suspends, so runBlocking waits for it here.
        val mine = runBlocking { GlobalContext.get().get<SubscriptionRepository2>().getUserSubscriptions(true) }
        // The cast fails on any result that is not Success, and single() fails unless the user has
        // exactly one subscription.
        val bought = (mine as Result2.Success).data.single()
        assertEquals(Status.Active, bought.status)
        assertEquals(year.durationPeriod?.durationValue, bought.pricePeriod?.durationPeriod?.durationValue)
    }

    @Test
    fun thePlansListEndsEmptyWhenThePlansCannotLoad() {
        val plans = GlobalContext.get().get<PlansViewModel> { parametersOf(SubscriptionTier.PLUS, PurchaseScenario.Carousel) }
        // With the gateway stopped first, the load below cannot reach it.
        GatewayStubServer.stop()
        plans.handleEvent(SubscriptionBuyEvent.LoadSubscriptions)
        until("the empty screen") { plans.uiState.value.screenState == ScreenState.Empty }
    }
}
