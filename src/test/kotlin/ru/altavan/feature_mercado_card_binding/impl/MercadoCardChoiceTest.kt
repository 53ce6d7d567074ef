package ru.altavan.feature_mercado_card_binding.impl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.zalrevik.CardEvent
import app.zalrevik.CardFieldType
import app.zalrevik.ScreenStep
import app.zalrevik.ZalreVikBindingViewModel
import app.editfield.mvi.EditFieldAction
import app.editfield.mvi.EditFieldPresenter
import app.jalrenor.ui.JalreNorEvent
import app.jalrenor.ui.JalreNorState
import app.jalrenor.ui.JalreNorViewModel
import ru.altavan.feature_fill_payment_personal_info.impl.edit_field_screen.EditFieldFragment
import ui.widgets.buttons.ButtonState2
import core.subscription.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase
import config.ConfigsUpdater
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import selector.PaymentMethodSelectorApi
import testsupport.until
import kotlinx.coroutines.launch

/**
 * Job: choose how to pay where the acquiring is Mercado Pago. The payment-method selector from
 * App's Koin (tC.PaymentMethodsModule, its Mercado router from app.koin.MercadoModule) asks the
 * stand-in gateway which acquiring serves the user and opens the Mercado Pago card form, whose
 * view model checks the card as it is typed; a payer whose profile lacks the personal data fills
 * them in the sheet the form opens (PersonalInfoSheetLauncher, bound beside it).
 */
@RunWith(RobolectricTestRunner::class)
class MercadoCardChoiceTest {

    companion object {
        /** Crashlytics ends the process on an uncaught error when no handler stands behind its own. */
        @JvmStatic
        @BeforeClass
        fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: ${e.stackTraceToString()}") }
    }

    private lateinit var user: StubUser

    @Before
    fun setUp() {
        val base = GatewayStubServer.start(0)
        user = StubUser(base, "+7 900 777-11-22")
        // The flag service names Mercado Pago the preferred acquiring; the app reads its flags again.
        GatewayStubServer.state.flags["preferred_acquiring"] = mapOf("acquiring" to "MercadoPago")
        runBlocking { GlobalContext.get().get<ConfigsUpdater>().updateConfigs(null) }
        val preferences = GlobalContext.get().get<UserPreferences>()
        runBlocking {
            preferences.saveToken(user.token)
            preferences.saveRefreshToken(user.token)
            preferences.saveTokenExpiration(System.currentTimeMillis() + 3_600_000)
        }
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    private inline fun <reified M : androidx.lifecycle.ViewModel> modelOf(screen: Fragment) =
        ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[M::class.java]

    private fun openCardForm(activity: FragmentActivity): ZalreVikBindingViewModel {
        val selector = GlobalContext.get().get<PaymentMethodSelectorApi>()
        val noMethods = PaymentMethodsArgument(emptyList(), true, false, true, false, MelvoTorCase.RECURRING_WITH_HOLDS)
        CoroutineScope(Dispatchers.IO).launch {
            selector.showMelvoTorScreen(activity, activity.supportFragmentManager, noMethods, "test")
        }
        var form: Fragment? = null
        until("the Mercado Pago card form", { activity.supportFragmentManager.fragments.map { it.javaClass.simpleName } }) {
            form = activity.supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "ZalreVikBindingContainerFragment" }
            form != null
        }

        return modelOf(form!!)
    }

    @Test
    fun theMercadoAcquiringOpensItsCardFormWhichChecksTheCard() {
        val model = openCardForm(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        assertEquals(ScreenStep.CardEntering, model.uiState.value.step)
        assertEquals(CardFieldType.Number, model.uiState.value.focusedField)

        // A number failing the Luhn check is marked; a valid card with its date and CVV completes the form.
        model.handleEvent(CardEvent.OnValueChange("4111111111111112", "", ""))
        until("the number check") { model.uiState.value.number == "4111111111111112" }
        assertEquals(false, model.uiState.value.isNumberValid)
        model.handleEvent(CardEvent.OnValueChange("4111111111111111", "1230", "123"))
        until("the form check") { model.uiState.value.isFormValid }
        assertEquals(true, model.uiState.value.isNumberValid)
    }

    /**
     * Job: fill the payer's personal data. Adding the card with a profile that has no name nor
     * e-mail opens the personal data sheet; its name row opens the field's editor, which saves the
     * name to the profile on the stand-in gateway and returns to the sheet, which shows it.
     */
    @Test
    fun aPayerWithoutPersonalDataFillsThemInTheSheet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val form = openCardForm(activity)
        form.handleEvent(CardEvent.OnValueChange("4111111111111111", "1230", "123"))
        until("the form check") { form.uiState.value.isFormValid }
        form.handleEvent(CardEvent.OnBindZalreVikClicked)

        val manager = activity.supportFragmentManager
        val sheetShown = { manager.findFragmentByTag("FillPersonalDataBottomSheetTag")?.takeIf { it.isResumed } }
        until("the personal data sheet", { manager.fragments }) { sheetShown() != null }
        val sheet = modelOf<JalreNorViewModel>(sheetShown()!!)
        until("the profile") { sheet.uiState.value.status == JalreNorState.Status.Loaded }
        assertTrue(sheet.uiState.value.isFieldEmpty)

        sheet.onEvent(JalreNorEvent.EditName)
        var editorFragment: Fragment? = null
        until("the name editor") { editorFragment = manager.fragments.firstOrNull { it is EditFieldFragment && it.isResumed }; editorFragment != null }
        val editor = modelOf<EditFieldPresenter>(editorFragment!!)
        editor.onEvent(EditFieldAction.OnValidateField("Ana"))
        until("the save button") { editor.uiState.value.buttonState == ButtonState2.DEFAULT }
        editor.onEvent(EditFieldAction.OnSaveClick("Ana"))

        until("the sheet again") { sheetShown() != null && manager.fragments.none { it is EditFieldFragment } }
        until("the saved name") { sheet.uiState.value.name == "Ana" }
        assertTrue(user.call("GET", "api/v1/profile").body().contains("\"name\":\"Ana\""))
    }
}
