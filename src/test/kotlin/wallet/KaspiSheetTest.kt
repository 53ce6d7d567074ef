/*
 * Checks that choosing Kaspi in the payment method sheet opens a payment page for an invoice of
 * the signed-in user. The stub flags turn on method selection and list Kaspi as the only
 * non-recurring method, and the configs are then reloaded. The test opens the top-up screen and
 * then the sheet. It taps the Kaspi row through its Compose semantics and reads the started
 * activity's data.
 */
package wallet

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import config.ConfigsUpdater
import kotlinx.coroutines.runBlocking
import lorrodor.text
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.feature_card_select.impl.entity.getReplenishmentApsView
import ru.altavan.feature_card_select.impl.presentation.CardSelectBottomSheet
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.until
import testsupport.untilFound

/**
 * Job: topping the wallet up with Kaspi from the payment sheet, as the app joins it: a user from Kazakhstan opens the
 * method choice on the top-up screen and taps Kaspi; the sheet asks the Kaspi integration for the payment page of the
 * user's number (meldetor's Payment/redirect) and opens it, where the payer goes on.
 */
@RunWith(RobolectricTestRunner::class)
class KaspiSheetTest {

    private val phone = "+77011234567"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun theKaspiRowOpensTheUsersKaspiPaymentPage() {
        // The flags are set before updateConfigs so that the reload picks them up.
        GatewayStubServer.state.flags.putAll(mapOf(
            "selecting_payment_method" to mapOf("selectingPaymentMethodsEnabled" to true),
            "aps_settings" to mapOf("non_recurring_aps" to listOf("kaspi")),
        ))
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs(phone) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Only the top-up view model is needed, so the screen fragment is dropped.
        val (_, topUp) = openTopUp(activity)
        // Kaspi must already be the selected method before the sheet is opened.
        until("Kaspi offered", { topUp.uiState.value }, step) { topUp.uiState.value.selectedAps == PaymentMethod.KASPI }

        topUp.onEvent(ReplenishmentEvent.OnSelectReplenishMethod)
        val sheet = untilFound("the method choice", step = step) {
            activity.supportFragmentManager.fragments.filterIsInstance<CardSelectBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        // The row is matched by the title string resolved from the same apsTitleId rather than by
        // a literal, so the match follows the app's resources.
        val kaspi = activity.getString(PaymentMethod.KASPI.getReplenishmentApsView().apsTitleId)
        untilFound("the Kaspi row", step = step) {
            // Of the clickable nodes whose text contains that title, the last one in the semantics
            // list is taken. `!!` fails the test if its OnClick carries no action.
            semantics(sheet.requireView()).lastOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && kaspi in it.text() }
        }.config[SemanticsActions.OnClick].action!!.invoke()

        val page = untilFound("the Kaspi page", step = step) { shadowOf(activity).nextStartedActivity?.data }
        val invoice = GatewayStubServer.state.invoices.values.single()
        // For an invoice id X, the page path must be /provider/kaspi/X. values.single() also
        // asserts that exactly one invoice was created.
        assertEquals(listOf("provider", "kaspi", invoice.id), page.pathSegments)
        // The invoice must belong to the account of the phone that signed in.
        assertEquals(GatewayStubServer.state.account(phone), invoice.account)
    }
}
