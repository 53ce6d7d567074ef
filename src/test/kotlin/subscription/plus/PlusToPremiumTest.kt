package subscription.plus

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.feature_subscription.plus.impl.change_to_mts_premium.presentation.SubscriptionChangeToPremiumBottomSheet
import ru.altavan.feature_subscription_change_to_mts_premium_api.SubscriptionChangingToPremiumArgument
import ru.altavan.stubserver.GatewayState
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import viewmodel.SubscriptionChangeToPremiumAction
import viewmodel.SubscriptionChangeToPremiumViewModel

/**
 * The switch from Plus to MTS Premium (SubscriptionChangeToPremiumBottomSheet, its view model from App's Koin): the
 * sheet shows Premium's month price from the server's list; switching buys Premium, and the server keeps Plus frozen
 * while Premium runs. No first-commit code opens the sheet, so the test shows it by its own factory.
 */
@RunWith(RobolectricTestRunner::class)
class PlusToPremiumTest {

    @get:Rule
    val signedIn = SignedIn("+79005558122")

    private val step = Duration.ofMillis(20)
    private lateinit var activity: FragmentActivity

    @Before
    fun aPlusSubscriberWithPremiumOnOffer() {
        GatewayStubServer.state.plans.add(GatewayState.Plan("plan-mts", "mtsprime", "MTS Premium", "Cashback and partner discounts", 349.0))
        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        signedIn.user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-plus"}""")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun switchingBuysPremiumAndFreezesPlus() {
        val (sheet, model) = openSheet()
        assertEquals("349 ₽", model.uiState.value.premium?.pricePeriods?.first()?.price?.valueFormattedWithoutZero)
        model.onResumed(SubscriptionChangeToPremiumAction.OnChangeClicked)
        until("the sheet to close", { model.uiState.value }, step) { !sheet.isAdded }
        val (plus, premium) = mine().partition { it["code"].asString == "PLUS" }
        assertTrue(plus.single()["isFreezed"].asBoolean)
        assertEquals("Active", premium.single()["status"].asString)
    }

    @Test
    fun aSwitchThatCannotBePaidKeepsPlusAndShowsTheError() {
        signedIn.user.call("DELETE", "api/v1/cards/cards/${cardId()}")
        val (sheet, model) = openSheet()
        model.onResumed(SubscriptionChangeToPremiumAction.OnChangeClicked)
        until("the error", { model.uiState.value }, step) { model.uiState.value.errorMessage != null }
        assertTrue(sheet.isResumed)
        assertEquals(listOf(false), mine().map { it["isFreezed"].asBoolean })
    }

    private fun openSheet(): Pair<SubscriptionChangeToPremiumBottomSheet, SubscriptionChangeToPremiumViewModel> {
        val sheet = SubscriptionChangeToPremiumBottomSheet.newInstance(SubscriptionChangingToPremiumArgument(30, "Plus"))
        sheet.show(activity.supportFragmentManager, null)
        until("the sheet", step = step) { sheet.isResumed }
        val model = ViewModelProvider(sheet.viewModelStore, object : ViewModelProvider.Factory {})[SubscriptionChangeToPremiumViewModel::class.java]
        until("Premium's plan", { model.uiState.value }, step) { model.uiState.value.premium != null }
        return sheet to model
    }

    private fun cardId(): String =
        JsonParser.parseString(signedIn.user.call("GET", "api/v1/cards").body()).asJsonObject["entries"].asJsonArray.first().asJsonObject["id"].asString

    private fun mine(): List<JsonObject> =
        JsonParser.parseString(signedIn.user.call("GET", "api/v1/subscriptions/my").body()).asJsonObject["entries"].asJsonArray.map { it.asJsonObject }
}
