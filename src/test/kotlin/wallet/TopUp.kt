package wallet

import android.widget.FrameLayout
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.subscription4.PaymentMethod
import app.wallet.replenish.ReplenishState
import config.ConfigsUpdater
import configuration.api.FlagrSettings
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_card_select.impl.presentation.CardSelectBottomSheet
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishContainerFragment
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentViewModel
import ru.altavan.stubserver.Card
import ru.altavan.stubserver.GatewayStubServer
import testsupport.tagged
import testsupport.until
import testsupport.untilFound

/** Each wait's step: it moves the main clock on, past the processing screens' 10 s polls. */
val step: Duration = Duration.ofMillis(500)

/**
 * The wallet's top-up screen opened by the app's WalletRouter in the app's container, offering [method] to the
 * signed-in user; [amount] entered and confirmed: the processing screen that the top-up screen opens.
 */
fun topUp(activity: FragmentActivity, method: PaymentMethod, amount: Int): Fragment {
    val (screen, topUp) = openTopUp(activity)
    until("$method offered", { topUp.uiState.value }, step) { topUp.uiState.value.offers(method) }
    topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("$amount")))
    topUp.onEvent(ReplenishmentEvent.OnReplenish)
    return untilFound("the processing screen", step = step) { activity.supportFragmentManager.findFragmentById(screen.id)?.takeIf { it !== screen } }
}

/** [method] is chosen and the packets are in; for Pix, the payer's data from the profile too (until then Pix asks for it). */
fun ReplenishState.offers(method: PaymentMethod): Boolean =
    selectedAps == method && minimalValue != null && (method !in listOf(PaymentMethod.PIX, PaymentMethod.BEPAID_PIX) || !pixUserInfo.cpf.isNullOrBlank())

/** The model of a processing screen, once the screen (at its first frame) has made it with its arguments. */
inline fun <reified T : ViewModel> modelOf(screen: Fragment): T =
    untilFound("the ${T::class.simpleName}", step = step) { runCatching { screen.getViewModel<T>() }.getOrNull() }

/** The wallet's top-up screen opened by the app's WalletRouter in the app's container, and its model. */
fun openTopUp(activity: FragmentActivity): Pair<Fragment, ReplenishmentViewModel> {
    // The top-up screen runs endless animations: frames wait for the clock, which each wait's step moves on.
    ShadowChoreographer.setPaused(true)
    val container = GlobalContext.get().get<FlagrSettings>().percentage
    activity.setContentView(FrameLayout(activity).apply { id = container })
    val fragments = activity.supportFragmentManager
    GlobalContext.get().get<WalletRouter>().showReplenish(fragments)
    val screen = untilFound("the top-up screen", step = step) { fragments.findFragmentById(container) as? ReplenishContainerFragment }
    return screen to screen.getViewModel<ReplenishmentViewModel>()
}

/**
 * For a user with a card whose acquirer is [acquiring] (flag preferred_acquiring, [useWebView] its own page), the card
 * choice's add row tapped as the app joins it: top-up -> method choice -> add row. The activity the screens open in.
 */
fun tapAddCard(phone: String, acquiring: String, useWebView: Boolean = false): FragmentActivity {
    GatewayStubServer.state.flags["preferred_acquiring"] = mapOf("acquiring" to acquiring, "useWebView" to useWebView)
    runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs(phone) }
    val now = System.currentTimeMillis()
    GatewayStubServer.state.account(phone).cards += Card("bound-before", "ANA", "411111******1111", "Visa", now + 86_400_000L * 365, now)
        .apply { isDefault = true }
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val (_, topUp) = openTopUp(activity)
    until("the user's card", { topUp.uiState.value }, step) { topUp.uiState.value.defaultCard !is CardViewData.NoCardViewData }
    topUp.onEvent(ReplenishmentEvent.OnSelectReplenishMethod)
    val sheet = untilFound("the method choice", step = step) {
        activity.supportFragmentManager.fragments.filterIsInstance<CardSelectBottomSheet>().singleOrNull()?.takeIf { it.isResumed }
    }
    untilFound("the add row", step = step) { tagged(sheet.requireView(), "CardSelectAddNewCardButton") }
        .config[SemanticsActions.OnClick].action!!.invoke()
    return activity
}

/** The screen named [name] that the app opened, once it is resumed. */
fun opened(activity: FragmentActivity, name: String): Fragment = untilFound(name, step = step) {
    activity.supportFragmentManager.fragments.singleOrNull { it.javaClass.simpleName == name }?.takeIf { it.isResumed }
}
