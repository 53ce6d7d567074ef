package ru.altavan.feature_mercado_card_binding.impl

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.zalrevik.CardEvent
import app.zalrevik.CardFieldType
import app.zalrevik.ScreenStep
import app.zalrevik.ZalreVikBindingViewModel
import core.subscription.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import paymentsheet.JalreNorSheetLauncher
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase
import config.ConfigsUpdater
import ru.altavan.feature_fill_payment_personal_info.api.entity.JalreNorSheetArgument
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import selector.PaymentMethodSelectorApi

/**
 * Job: choose how to pay where the acquiring is Mercado Pago. The payment-method selector from
 * App's Koin (tC.PaymentMethodsModule, its Mercado router from app.koin.MercadoModule) asks the
 * stand-in gateway which acquiring serves the user and opens the Mercado Pago card form, whose
 * view model checks the card as it is typed. Bound here, its sheet not being in the build: the
 * payer's personal data sheet the form opens when the profile lacks them (not asked on this path).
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
        if (GlobalContext.get().getOrNull<JalreNorSheetLauncher>() == null) {
            GlobalContext.get().loadModules(listOf(module { single<JalreNorSheetLauncher> { object : JalreNorSheetLauncher {
                override fun show(argument: JalreNorSheetArgument, fragmentManager: FragmentManager) = error("not asked")
            } } }))
        }
        val preferences = GlobalContext.get().get<UserPreferences>()
        runBlocking {
            preferences.saveToken(user.token)
            preferences.saveRefreshToken(user.token)
            preferences.saveTokenExpiration(System.currentTimeMillis() + 3_600_000)
        }
    }

    @After
    fun tearDown() = GatewayStubServer.stop()

    private fun until(what: String, shown: () -> Any? = { null }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what (${shown()})", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theMercadoAcquiringOpensItsCardFormWhichChecksTheCard() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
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

        val model = ViewModelProvider(form!!.viewModelStore, object : ViewModelProvider.Factory {})[ZalreVikBindingViewModel::class.java]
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
}
