package ru.altavan.feature_wallet.impl.presentation.wallet_screen

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import core.subscription.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import replenish.ReplenishProcessingStatus
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishContainerFragment
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentViewModel
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.ReplenishProcessingContainerFragment
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.ViewEvent
import ru.altavan.feature_wallet.impl.presentation.wallet_processing.WalletProcessingViewModel
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState.OperationsState
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.Operation
import ru.altavan.stubserver.StubUser
import wallet.WalletRouter
import testsupport.until

/**
 * The wallet as the app opens it (WalletRouter and WalletViewModel from App's Koin, as
 * app.wallet.di.WalletModule binds them): after a bonus packet bought with a card on the stand-in
 * server, the balance shows the bonuses and the history the card charge, as an outgoing amount.
 */
@RunWith(RobolectricTestRunner::class)
class WalletScreenTest {

    companion object {
        /** Crashlytics ends the process on an uncaught error when no handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    private lateinit var user: StubUser

    @Before
    fun setUp() {
        user = StubUser(GatewayStubServer.start(0), "+7 900 555-66-77")
        val preferences = GlobalContext.get().get<UserPreferences>()
        runBlocking {
            preferences.saveToken(user.token)
            preferences.saveRefreshToken(user.token)
            preferences.saveTokenExpiration(System.currentTimeMillis() + 3_600_000)
        }
    }

    @After
    fun stop() = GatewayStubServer.stop()

    private inline fun <reified M : androidx.lifecycle.ViewModel> modelOf(screen: Fragment) =
        ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[M::class.java]

    private fun FragmentActivity.shown(what: String, type: Class<out Fragment>): Fragment {
        until(what) { supportFragmentManager.fragments.lastOrNull()?.let { type.isInstance(it) && it.isResumed } == true }
        return supportFragmentManager.fragments.last()
    }

    /**
     * Job: top the wallet up with the card. The wallet's button opens the top-up screen, the amount goes to the
     * processing screen, which buys it on the stand-in gateway, and its done button returns to the wallet,
     * which shows the new balance.
     */
    @Test
    fun aTopUpWithTheCardFromTheWalletReturnsToItWithTheBonuses() {
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"card"}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GlobalContext.get().get<WalletRouter>().showWalletScreen(activity.supportFragmentManager)
        modelOf<WalletViewModel>(activity.shown("the wallet", WalletScreenContainerFragment::class.java))
            .handleEvent(WalletScreenAction.OnReplenishButtonClick)

        val topUp = modelOf<ReplenishmentViewModel>(activity.shown("the top-up", ReplenishContainerFragment::class.java))
        // The default packet fills the amount once the packets and the card are loaded.
        until("the card and packets") { topUp.uiState.value.let { !it.isPaymentMethodLoading && it.textFieldValue.text.isNotEmpty() } }
        topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("1000")))
        topUp.onEvent(ReplenishmentEvent.OnReplenish)

        val processing = modelOf<WalletProcessingViewModel>(
            activity.shown("the processing", ReplenishProcessingContainerFragment::class.java)
        )
        val done = listOf(ReplenishProcessingStatus.SUCCESS, ReplenishProcessingStatus.FAIL)
        until("the purchase") { processing.uiState.value.processingStatus in done }
        assertEquals(ReplenishProcessingStatus.SUCCESS, processing.uiState.value.processingStatus)
        processing.onEvent(ViewEvent.OnSuccessClick)

        val wallet = modelOf<WalletViewModel>(activity.shown("the wallet again", WalletScreenContainerFragment::class.java))
        // The 1000 packet gives 1150 bonuses.
        until("the new balance") { wallet.uiState.value.balance == "1150.00" }
    }

    @Test
    fun theBalanceShowsTheBoughtBonusesAndTheHistoryTheCardCharge() {
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"card"}""")
        val packet = JsonParser.parseString(user.call("GET", "api/v1/bonuses/packets").body())
            .asJsonObject["entries"].asJsonArray.first().asJsonObject
        user.call("POST", "api/v1/bonuses/purchase", """{"bonusPacketId":"${packet["id"].asString}"}""")

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GlobalContext.get().get<WalletRouter>().showWalletScreen(activity.supportFragmentManager)
        until("the wallet") { activity.supportFragmentManager.fragments.any { it is WalletScreenContainerFragment } }
        val screen = activity.supportFragmentManager.fragments.first { it is WalletScreenContainerFragment }
        val wallet = ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[WalletViewModel::class.java]
        until("the balance and history") {
            wallet.uiState.value.balance.isNotEmpty() && wallet.uiState.value.operations is OperationsState.Loaded
        }

        val charge = packet["bonusCharge"].asJsonObject["value"].asDouble
        assertEquals("%.2f".format(java.util.Locale.US, charge), wallet.uiState.value.balance)
        val operation = (wallet.uiState.value.operations as OperationsState.Loaded).list.single()
        assertEquals("Bonuses ${packet["name"].asString}", operation.operationName)
        // A charge is outgoing: the minus sign before the amount in the server's currency format.
        assertEquals("−" + packet["cost"].asJsonObject["valueFormatted"].asString, operation.sumFiat)
    }

    /** The history labels as today's only the operations made today, not a week-old one. */
    @Test
    fun onlyTodaysOperationsAreLabelledToday() {
        val now = System.currentTimeMillis()
        GatewayStubServer.state.account("+7 900 555-66-77").operations +=
            listOf(Operation("Bonuses", "Bonuses", "Today", 0.0, 10.0, now), Operation("Bonuses", "Bonuses", "Last week", 0.0, 10.0, now - 7 * 86_400_000L))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        GlobalContext.get().get<WalletRouter>().showWalletScreen(activity.supportFragmentManager)
        val wallet = modelOf<WalletViewModel>(activity.shown("the wallet", WalletScreenContainerFragment::class.java))
        until("the history") { wallet.uiState.value.operations is OperationsState.Loaded }
        val list = (wallet.uiState.value.operations as OperationsState.Loaded).list
        assertEquals(listOf("Today" to true, "Last week" to false), list.map { it.operationDescription to it.isCurrentDay })
    }
}
