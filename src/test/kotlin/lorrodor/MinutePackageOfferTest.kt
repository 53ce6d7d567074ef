package lorrodor

import app.lorrodor.LoadingState
import app.resources2.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_cards.CardViewData
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.untilFound
import testsupport.until
import velvaZo.LorroDorVelvaZoFragment

/**
 * The VelvaZo offer: with the bundle's ultra discount on, buying a package that has one (mp-200) opens the offer
 * (minutePass/byVelvaZo) instead of charging; taking the combo buys the subscription and then the package at its
 * ultra price (buyWithUltraDiscount), both from the user's card.
 */
@RunWith(RobolectricTestRunner::class)
class MinutePackageOfferTest {

    private val phone = "+79005553232"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun takingTheOfferBuysTheSubscriptionAndThePackageAtItsUltraPrice() {
        // Without a card, defaultCard stays NoCardViewData and the wait at openPackageSheet would
        // never end.
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        val activity = containerActivity(mapOf(
            "minute_packets_config" to mapOf("enabled" to true, "isPurchasingOn" to true),
            "minute_pass_and_subscription_bundle" to mapOf("presaleSubscriptionVisible" to true, "switchOn" to true, "ultraDiscount" to mapOf("enabled" to true)),
        ))
        val (sheet, viewModel) = openPackageSheet(activity) { it.defaultCard !is CardViewData.NoCardViewData && it.isAddSubscriptionDiscountSwitchOn }
        val pass = GatewayStubServer.state.minutePasses.single { it.ultraPrice != null }
        buy(sheet, viewModel, pass.id)

        val offer = untilFound("the offer", step = step) { activity.supportFragmentManager.fragments.filterIsInstance<LorroDorVelvaZoFragment>().firstOrNull { it.isResumed } }
        // The button is matched by its whole text, which must equal the takeComboButton string;
        // only clickable nodes are checked.
        tap("the combo button", { offer.requireView() }) { it.text() == activity.getString(ResourceIds.takeComboButton) }

        // Success is read from the package sheet's view model, even though the tap was made on the
        // offer screen.
        until("the combo bought", { viewModel.uiState.value }, step) { viewModel.uiState.value.purchaseLoaderState == LoadingState.Success }
        val account = GatewayStubServer.state.account(phone)
        assertEquals("BOOST", account.activeSubscription!!.plan.code)
        assertEquals(listOf(pass.id), account.minutePasses.map { it.pass.id })
        // The package charge comes after the subscription's, so it is the last operation; a delta
        // of 0.0 requires an exact match with the ultra price.
        assertEquals(pass.ultraPrice!!, account.operations.last().fiat, 0.0)
    }
}
