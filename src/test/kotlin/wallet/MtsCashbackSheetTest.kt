/*
 * Checks that MTS cashback can be chosen in the card select sheet, that the choice survives a
 * reload of the methods, and that the cashback balance caps the amount. The flags enable the
 * cashback feature and method selection with sbp and mtsCashback. The account then gets 400 of
 * cashback and an MTS Premium subscription. The test opens the top-up screen, picks cashback
 * through the sheet's view model, reloads the methods, and tries 500 and then 300. It finally
 * waits for the processing screen, which takes the top-up screen's container.
 */
package wallet

import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import cashbackmodel.MtsDrareLixScreenViewModel
import cashbackmodel.MtsDrareLixStatus
import config.ConfigsUpdater
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_card_select.impl.presentation.CardSelectBottomSheet
import ru.altavan.feature_card_select.impl.presentation.CardSelectIntent
import ru.altavan.feature_card_select.impl.presentation.CardSelectViewModel
import ru.altavan.feature_card_select.impl.presentation.MtsCashbackBalance
import ru.altavan.feature_wallet.impl.presentation.mts_cashback_wallet_processing.MtsDrareLixContainerFragment
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.stubserver.GatewayState
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.UserSubscription
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: topping the wallet up from the MTS cashback (MtsDrareLix), as the app joins it: on the top-up screen a user
 * from Russia with MTS Premium opens the method choice (the card select sheet) and taps the MTS cashback row; the
 * choice holds on the screen, the cashback caps the amount, and a covered amount is paid from it.
 */
@RunWith(RobolectricTestRunner::class)
class MtsCashbackSheetTest {

    private val phone = "+79005557700"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun cashbackChosenInTheSheetPaysACoveredTopUp() {
        GatewayStubServer.state.flags.putAll(mapOf(
            "mts_cashback" to mapOf("feature_on" to true),
            "selecting_payment_method" to mapOf("selectingPaymentMethodsEnabled" to true),
            "aps_settings" to mapOf("non_recurring_aps" to listOf("sbp", "mtsCashback")),
        ))
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs(phone) }
        // The cashback and the subscription are put on the account after updateConfigs but before
        // the screen opens, so the screen's first load sees them.
        val account = GatewayStubServer.state.account(phone).apply {
            mtsCashback = 400
            subscriptions += UserSubscription("mts-1", GatewayState.Plan("plan-mts", "mtsprime", "MTS Premium", "", 0.0), 1, System.currentTimeMillis())
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (screen, topUp) = openTopUp(activity)
        // SBP is expected as the selected method before the sheet is used.
        until("the top-up methods", { topUp.uiState.value }, step) { topUp.uiState.value.selectedAps == PaymentMethod.SBP }

        topUp.onEvent(ReplenishmentEvent.OnSelectReplenishMethod)
        val sheet = untilFound("the method choice", step = step) {
            activity.supportFragmentManager.fragments.filterIsInstance<CardSelectBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        // Reads the sheet's CardSelectViewModel as the Lazy value behind the viewModel$delegate
        // backing field.
        val choice = sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(sheet).let { (it as Lazy<*>).value as CardSelectViewModel }
        until("the cashback row", { choice.uiState.value }, step) { choice.uiState.value.mtsCashbackBalance is MtsCashbackBalance.Amount }
        // This is sent only once the row shows an Amount. The wait that follows expects
        // MTS_CASHBACK to be selected and the field filled with "400", the full cashback balance.
        choice.handleEvent(CardSelectIntent.ClearMtsCashback)
        until("MTS cashback chosen", { topUp.uiState.value }, step) {
            topUp.uiState.value.selectedAps == PaymentMethod.MTS_CASHBACK && topUp.uiState.value.textFieldValue.text == "400"
        }
        // The screen loads its method again (as on resume): the choice holds.
        topUp.onEvent(ReplenishmentEvent.OnUpdateAps)
        // Five passes of a condition that is already true give pending work after OnUpdateAps a
        // chance to run before the check.
        repeat(5) { until(step = step) { true } }
        assertEquals(PaymentMethod.MTS_CASHBACK, topUp.uiState.value.selectedAps)

        topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("500")))
        topUp.onEvent(ReplenishmentEvent.OnReplenish)
        // 500 is above the 400 of cashback, so replenishing marks the value as too big instead of
        // paying.
        assertTrue(topUp.uiState.value.isBigValue)

        topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("300")))
        topUp.onEvent(ReplenishmentEvent.OnReplenish)
        // 300 fits within 400. The processing fragment is looked up in the container whose id the
        // top-up screen used.
        val processing = modelOf<MtsDrareLixScreenViewModel>(untilFound("the cashback processing", step = step) {
            activity.supportFragmentManager.findFragmentById(screen.id) as? MtsDrareLixContainerFragment
        })
        until("the payment", { processing.uiState.value }, step) { processing.uiState.value.status == MtsDrareLixStatus.SUCCESS }
        assertEquals(300.0, account.bonuses, 0.0)
        // 400 of cashback minus the 300 paid leaves 100.
        assertEquals(100, account.mtsCashback)
    }
}
