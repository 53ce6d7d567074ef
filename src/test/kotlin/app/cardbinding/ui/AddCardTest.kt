package app.cardbinding.ui

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.cardbinding3.CardBindingNavigator
import configuration.api.FlagrSettings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_card_binding.impl.CardBindingContainerFragment
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: adding a card on the CloudPayments card form where the bank asks no 3-D Secure. The form that the app's
 * CardBindingNavigator opens sends the entered card's cryptogram to the stand-in, which binds it, and the form shows
 * the binding done; a binding request the gateway refuses (no card data) shows the gateway's message.
 */
@RunWith(RobolectricTestRunner::class)
class AddCardTest {

    private val phone = "+79005553301"

    @get:Rule
    val signedIn = SignedIn(phone)

    private val step = Duration.ofMillis(20)

    @Test
    fun anEnteredCardIsBoundAndARefusedRequestShowsTheGatewaysMessage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = GlobalContext.get().get<FlagrSettings>().percentage })
        val fragments = activity.supportFragmentManager
        GlobalContext.get().get<CardBindingNavigator>().showCardBinding(fragments, "menu")
        val screen = untilFound("the card form", { fragments.fragments }, step) {
            fragments.fragments.filterIsInstance<CardBindingContainerFragment>().singleOrNull()?.takeIf { it.isResumed }
        }
        val form = ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[AddCardViewModel::class.java]
        until("the form", { form.uiState.value.screenState }, step) { form.uiState.value.screenState == BindingScreenState.CardEntering }

        form.handleEvent(BindingScreenEvent.CardDataChanged("4242424242424242", "12/30", "123"))
        form.handleEvent(BindingScreenEvent.AddCardClick)
        until("the binding done", { form.uiState.value }, step) { form.uiState.value.screenState == BindingScreenState.Success }
        val account = GatewayStubServer.state.account(phone)
        assertEquals(1, account.cards.size)
        assertEquals("4242 42 •• •••• 4242", form.uiState.value.formattedNumber)

        form.handleEvent(BindingScreenEvent.BindingResponse("", "card"))
        until("the gateway's refusal", { form.uiState.value }, step) { form.uiState.value.screenState == BindingScreenState.Error }
        assertEquals("Card data is required", form.uiState.value.errorMessage)
        assertEquals(1, account.cards.size)
    }
}
