package subscription.plus

import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_subscription.plus.impl.change_to_mts_premium.presentation.SubscriptionChangeToPremiumBottomSheet
import ru.altavan.stubserver.GatewayState
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.openMainScreen
import testsupport.until
import testsupport.untilFound
import viewmodel.SubscriptionChangeToPremiumAction
import viewmodel.SubscriptionChangeToPremiumViewModel

/**
 * The switch from Plus to MTS Premium (SubscriptionChangeToPremiumBottomSheet, its view model from App's Koin): the
 * sheet shows Premium's month price from the server's list; switching buys Premium, and the server keeps Plus frozen
 * while Premium runs. The sheet opens from the main screen (as the app opens it): its banners (BannersViewModel) find
 * the Plus subscription that the server marks with shouldShowPremiumSubscriptionButtonSheet (the stand-in marks an
 * unfrozen Plus while the `mtsprime` plan is on its list) and show the sheet with Plus's days left.
 */
@RunWith(RobolectricTestRunner::class)
class PlusToPremiumTest {

    @get:Rule
    val signedIn = SignedIn("+79005558122")

    private val step = Duration.ofMillis(20)

    @Before
    fun aPlusSubscriberWithPremiumOnOffer() {
        GatewayStubServer.state.plans.add(GatewayState.Plan("plan-mts", "mtsprime", "MTS Premium", "Cashback and partner discounts", 349.0))
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        signedIn.user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-plus"}""")
    }

    @Test
    fun aSwitchThatCannotBePaidShowsTheErrorThenWithACardBuysPremiumAndFreezesPlus() {
        signedIn.user.call("DELETE", "api/v1/cards/cards/${cardId()}")
        val (sheet, model) = openSheet()
        assertEquals("Plus", model.uiState.value.oldSubscriptionName)
        assertTrue("${model.uiState.value.freezeDays} days", model.uiState.value.freezeDays in 27..31)
        assertEquals("349 ₽", model.uiState.value.premium?.pricePeriods?.first()?.price?.valueFormattedWithoutZero)
        model.onResumed(SubscriptionChangeToPremiumAction.OnChangeClicked)
        until("the error", { model.uiState.value }, step) { model.uiState.value.errorMessage != null }
        assertTrue(sheet.isResumed)
        assertEquals(listOf(false), mine().map { it["isFreezed"].asBoolean })
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        model.onResumed(SubscriptionChangeToPremiumAction.OnChangeClicked)
        until("the sheet to close", { model.uiState.value }, step) { !sheet.isAdded }
        val (plus, premium) = mine().partition { it["code"].asString == "PLUS" }
        assertTrue(plus.single()["isFreezed"].asBoolean)
        assertEquals("Active", premium.single()["status"].asString)
    }

    private fun openSheet(): Pair<SubscriptionChangeToPremiumBottomSheet, SubscriptionChangeToPremiumViewModel> {
        val fragments = openMainScreen(step).first.supportFragmentManager
        val sheet = untilFound("the sheet", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<SubscriptionChangeToPremiumBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val model = ViewModelProvider(sheet.viewModelStore, object : ViewModelProvider.Factory {})[SubscriptionChangeToPremiumViewModel::class.java]
        until("Premium's plan", { model.uiState.value }, step) { model.uiState.value.premium != null }
        return sheet to model
    }

    private fun cardId(): String =
        JsonParser.parseString(signedIn.user.call("GET", "api/v1/cards").body()).asJsonObject["entries"].asJsonArray.first().asJsonObject["id"].asString

    private fun mine(): List<JsonObject> =
        JsonParser.parseString(signedIn.user.call("GET", "api/v1/subscriptions/my").body()).asJsonObject["entries"].asJsonArray.map { it.asJsonObject }
}
