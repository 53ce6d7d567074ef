package wallet

import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import app.jalrenor.ui.JalreNorEvent
import app.jalrenor.ui.JalreNorState
import app.jalrenor.ui.JalreNorViewModel
import app.subscription4.PaymentMethod
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.feature_fill_payment_personal_info.impl.FillPersonalDataBottomSheet
import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.EditFieldFragment
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until
import testsupport.untilFound

/**
 * Job: Pix asks for the payer's missing data: a user from Brazil whose profile lacks the CPF tops up with Pix; instead
 * of the payment the top-up screen opens the fill-data sheet, which shows the profile with the CPF missing, and its
 * CPF row opens the CPF's editor.
 */
@RunWith(RobolectricTestRunner::class)
class PixFillDataTest {

    private val phone = "+5511987650022"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aPixTopUpWithoutCpfOpensTheFillDataSheetAndItsCpfEditor() {
        GatewayStubServer.state.account(phone).apply { name = "Ana"; surname = "Souza"; email = "ana@example.com" }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (_, topUp) = openTopUp(activity)
        until("Pix offered", { topUp.uiState.value }, step) { topUp.uiState.value.selectedAps == PaymentMethod.PIX && topUp.uiState.value.minimalValue != null }
        topUp.onEvent(ReplenishmentEvent.OnValueChange(TextFieldValue("400")))
        topUp.onEvent(ReplenishmentEvent.OnReplenish)

        val fragments = activity.supportFragmentManager
        val sheet = untilFound("the fill-data sheet", step = step) { fragments.fragments.filterIsInstance<FillPersonalDataBottomSheet>().firstOrNull { it.isResumed } }
        val form = sheet.getViewModel<JalreNorViewModel>()
        until("the profile checked for Pix", { form.uiState.value }, step) { form.uiState.value.run { status == JalreNorState.Status.Loaded && isCpfValidation } }
        assertTrue(form.uiState.value.run { name == "Ana" && cpf == null && isFieldEmpty })
        assertTrue(GatewayStubServer.state.invoices.isEmpty())

        form.onEvent(JalreNorEvent.EditCpf)
        untilFound("the CPF editor", step = step) { fragments.fragments.filterIsInstance<EditFieldFragment>().firstOrNull { it.isResumed } }
    }
}
