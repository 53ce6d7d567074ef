package wallet

import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import app.subscription4.PaymentMethod
import cashbackmodel.MtsDrareLixScreenViewModel
import cashbackmodel.MtsDrareLixStatus
import config.ConfigsUpdater
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import ru.altavan.feature_wallet.impl.presentation.mts_cashback_wallet_processing.MtsDrareLixContainerFragment
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: topping the wallet up from the MTS cashback (MtsDrareLix), as the app joins it: on the top-up screen a user
 * from Russia opens the payment method choice (the card select sheet) and picks MTS cashback; the cashback held at
 * MTS caps the amount; a covered amount is paid from it on the processing screen and tops the balance up.
 */
@RunWith(RobolectricTestRunner::class)
class MtsCashbackTopUpTest {

    private val phone = "+79005557700"

    @get:Rule
    val signedIn = SignedIn(phone)

    private val flags = mapOf(
        "mts_cashback" to mapOf("feature_on" to true),
        "selecting_payment_method" to mapOf("selectingPaymentMethodsEnabled" to true),
        "aps_settings" to mapOf("non_recurring_aps" to listOf("sbp", "mtsCashback")),
    )

    /** The app fetches its flags as its sign-in does. */
    private fun updateFlags() = runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs(phone) }

    @After
    fun dropFlags() {
        GatewayStubServer.state.flags.keys.removeAll(flags.keys)
        updateFlags()
    }

    @Test
    fun cashbackChosenInTheSheetPaysACoveredTopUp() {
        GatewayStubServer.state.flags.putAll(flags)
        updateFlags()
        val account = GatewayStubServer.state.account(phone).apply { mtsCashback = 400 }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (screen, topUp) = openTopUp(activity)
        until("the top-up methods", { topUp.uiState.value }, step) { topUp.uiState.value.selectedAps == PaymentMethod.SBP }

        topUp.onEvent(ReplenishmentEvent.OnSelectReplenishMethod)
        val sheet = untilFound("the method choice", step = step) {
            activity.supportFragmentManager.fragments.filterIsInstance<CardSelectBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
        }
        val choice = sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
            .get(sheet).let { (it as Lazy<*>).value as CardSelectViewModel }
        choice.handleEvent(CardSelectIntent.SelectAcquiring(PaymentMethod.MTS_CASHBACK))
        until("MTS cashback chosen", { topUp.uiState.value }, step) {
            topUp.uiState.value.selectedAps == PaymentMethod.MTS_CASHBACK && topUp.uiState.value.mtsCashbackBalance == 400
        }

        // More than the cashback covers is refused on the screen.
        topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("500")))
        topUp.onEvent(ReplenishmentEvent.OnReplenish)
        until(step = step) { true }
        assertTrue(topUp.uiState.value.isBigValue)
        assertEquals(screen, activity.supportFragmentManager.findFragmentById(screen.id))

        topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("300")))
        topUp.onEvent(ReplenishmentEvent.OnReplenish)
        val processing = modelOf<MtsDrareLixScreenViewModel>(untilFound("the cashback processing", step = step) {
            activity.supportFragmentManager.findFragmentById(screen.id) as? MtsDrareLixContainerFragment
        })
        until("the payment", { processing.uiState.value }, step) { processing.uiState.value.status == MtsDrareLixStatus.SUCCESS }
        assertEquals(300.0, account.bonuses, 0.0)
        assertEquals(100, account.mtsCashback)
    }
}
