package app.zalrevik

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources2.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.semantics
import testsupport.until
import testsupport.untilFound
import wallet.modelOf
import wallet.opened
import wallet.step
import wallet.tapAddCard

/**
 * Job: binding a card with Mercado Pago, as the app joins it: for a user whose acquirer is Mercado Pago, the card
 * choice's add row opens ZalreVikBindingContainerFragment's card form; its bind button has Mercado Pago's tokenizer
 * tokenize the entered card and the gateway bind the token (mercadopago/addcard); the form shows its success step,
 * the result is reported and the card is the user's, with its acquirer.
 */
@RunWith(RobolectricTestRunner::class)
class MercadoCardBindingTest {

    private val phone = "+573001234567"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aCardEnteredInTheFormIsBound() {
        val account = GatewayStubServer.state.account(phone).apply { name = "Ana"; surname = "Rojas"; email = "ana@example.com" }
        val activity = tapAddCard(phone, "MercadoPago")
        val screen = opened(activity, "ZalreVikBindingContainerFragment")
        val form = modelOf<ZalreVikBindingViewModel>(screen)
        // The payer's entries, as the form's card fields send them.
        form.handleEvent(CardEvent.OnValueChange("4111111111111111", "1130", "123"))
        val bind = activity.getString(ResourceIds.bindCard)
        val button = untilFound("the bind button enabled", step = step) {
            val text = semantics(screen.requireView()).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == bind } }
            text?.let { generateSequence(it) { n -> n.parent }.firstOrNull { n -> SemanticsActions.OnClick in n.config } }
                ?.takeIf { form.uiState.value.isFormValid && SemanticsProperties.Disabled !in it.config }
        }
        button.config[SemanticsActions.OnClick].action!!.invoke()

        until("the success step", { form.uiState.value }, step) { form.uiState.value.step == ScreenStep.Success }
        val card = account.cards.last()
        assertEquals("411111******1111", card.number)
        assertEquals("MercadoPago", card.acquiring)
        until("the result reported", step = step) { account.paymentReports.any { it.contains("\"isSuccess\":true") } }
        assertTrue(GatewayStubServer.state.cardTokens.isEmpty())
    }
}
