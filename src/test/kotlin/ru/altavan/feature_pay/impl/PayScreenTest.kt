package ru.altavan.feature_pay.impl

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.auth2.AuthRepository
import app.payment3.PaymentLauncher
import configuration.api.FlagrSettings
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment.api.PaymentApi
import payviewmodel.ViewState
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.data_payment.impl.PaymentRepositoryImpl
import ru.altavan.feature_pay.api.PayType
import ru.altavan.stubserver.GatewayState
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import tC.PaymentMethodsModule
import wallet.fake

/**
 * Paying a debt off on the pay screen (PaymentLauncher as tC.PaymentMethodsModule binds it, which
 * the debts sheet opens): the screen charges the user's card on the stand-in gateway.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayScreenTest {

    private val phone = "+7 900 555-44-11"
    private val base = GatewayStubServer.start(0)
    private val user = StubUser(base, phone)
    private val account get() = GatewayStubServer.state.accounts.getValue(GatewayState.normalizePhone(phone))

    private var loaded = emptyList<Module>()

    @After
    fun stop() {
        GlobalContext.getOrNull()?.unloadModules(loaded)
        GatewayStubServer.stop()
    }

    private val flagr = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T = GatewayConfig(name = "gatewayclient") as T
        override suspend fun clear() = Unit
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    private fun payDebt(): ViewState.Status {
        val payments = PaymentRepositoryImpl(
            httpClient = HttpClient(OkHttp) { defaultRequest { header("Authorization", "Bearer ${user.token}") } },
            authRepository = object : AuthRepository {
                override fun setLoggedIn(isLoggedIn: Boolean) = Unit
                override suspend fun getApiHosts() = listOf(base)
                override suspend fun getBaseUrl() = base
                override suspend fun getFileBaseUrl() = base
                override suspend fun updateWebSocketUrl() = Unit
            },
            flagrConfigRepository = flagr,
            dispatcher = Dispatchers.IO,
        )
        // Loaded into the Koin an earlier test's App left in this JVM, if any (koin-compose keeps its root scope).
        loaded = listOf(
                PaymentMethodsModule().paymentMethodsModule,
                module {
                    single<PaymentApi> { payments }
                    single<FlagrSettings> { fake("getPercentage" to android.R.id.content) }
                },
        )
        val koin = GlobalContext.getOrNull()?.apply { loadModules(loaded) } ?: startKoin { modules(loaded) }.koin
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        koin.get<PaymentLauncher>().show(activity.supportFragmentManager, PayType.Debt.instance)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        val screen = activity.supportFragmentManager.findFragmentById(android.R.id.content) as PayContainerFragment
        val model = ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {})[ViewState::class.java]
        repeat(200) {
            looper.idle()
            if (model.status.value != ViewState.Status.Processing) return model.status.value
            Thread.sleep(25)
        }
        return model.status.value
    }

    @Test
    fun theDebtIsChargedToTheCard() {
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet"}""")
        account.debt = 120.0

        assertEquals(ViewState.Status.Paid, payDebt())
        assertEquals(0.0, account.debt, 0.0)
        assertEquals(listOf(120.0), account.operations.filter { it.name == "Debt" }.map { it.fiat })
    }

    @Test
    fun withoutACardTheDebtStaysAndTheScreenSaysWhy() {
        account.debt = 120.0

        assertEquals(ViewState.Status.Failed("No card to pay with"), payDebt())
        assertEquals(120.0, account.debt, 0.0)
    }
}
