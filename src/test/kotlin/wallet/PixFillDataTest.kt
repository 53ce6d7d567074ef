package wallet

import android.view.View
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentActivity
import app.editfield.mvi.EditFieldAction
import app.editfield.mvi.EditFieldPresenter
import app.jalrenor.ui.JalreNorEvent
import app.jalrenor.ui.JalreNorState
import app.jalrenor.ui.JalreNorViewModel
import app.subscription4.PaymentMethod
import org.junit.Assert.assertEquals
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
import ui.widgets.buttons.ButtonState2

/**
 * Job: Pix asks for the payer's missing data: a user from Brazil whose profile lacks the CPF tops up with Pix; instead
 * of the payment the top-up screen opens the fill-data sheet, which shows the profile with the CPF missing; its CPF
 * row opens the CPF's editor, which saves the CPF to the profile at the server; back on the sheet, continue closes it
 * and the top-up now goes on to the Pix payment.
 */
@RunWith(RobolectricTestRunner::class)
class PixFillDataTest {

    private val phone = "+5511987650022"
    private val cpfNumber = "52998224725"

    @get:Rule
    val signedIn = SignedIn(phone)

    @Test
    fun aPixTopUpWithoutCpfGoesOnOnceTheSheetSavedIt() {
        val account = GatewayStubServer.state.account(phone).apply { name = "Ana"; surname = "Souza"; email = "ana@example.com" }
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
        val editor = modelOf<EditFieldPresenter>(untilFound("the CPF editor", step = step) { fragments.fragments.filterIsInstance<EditFieldFragment>().firstOrNull { it.isResumed } })
        editor.onEvent(EditFieldAction.OnValidateField(cpfNumber))
        until("the save button", { editor.uiState.value }, step) { editor.uiState.value.buttonState == ButtonState2.DEFAULT }
        editor.onEvent(EditFieldAction.OnSaveClick(cpfNumber))
        until("the sheet with the CPF", { form.uiState.value }, step) { form.uiState.value.run { cpf == cpfNumber && !isFieldEmpty } }
        assertEquals(cpfNumber, account.cpf)
        // the sheet came back when the editor closed: its content slides in before it can be tapped
        until("the sheet shown again", { sheet.view }, step) {
            sheet.isResumed && sheet.view?.findViewById<View>(uikit.R.id.bottom_container)?.run { isShown && translationY == 0f } == true
        }

        form.onEvent(JalreNorEvent.Submit)
        until("the sheet closed", { fragments.fragments }, step) { fragments.fragments.none { it is FillPersonalDataBottomSheet } }
        until("the top-up screen with the CPF", { topUp.uiState.value }, step) { topUp.uiState.value.pixUserInfo.cpf == cpfNumber }
        topUp.onEvent(ReplenishmentEvent.OnReplenish)
        until("the Pix payment", step = step) { GatewayStubServer.state.invoices.values.singleOrNull()?.amount == 400 }
    }
}
