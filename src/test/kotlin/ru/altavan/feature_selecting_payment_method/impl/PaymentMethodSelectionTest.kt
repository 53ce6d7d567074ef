package ru.altavan.feature_selecting_payment_method.impl

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.acquiring2.AcquiringInteractor
import app.auth2.AuthRepository
import app.cardbinding3.CardBindingNavigator
import entity.ObdetorArgument
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment3.PaymentLauncher
import payment4.MtsPayFlow
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_flagr.api.entity.PreferredAcquiringConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_gatewayclient.impl.GatewayclientRepositoryImpl
import ru.altavan.feature_selecting_payment_method.api.PaymentMethodsArgument
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import wallet.fake

/**
 * Choosing how to pay when no app payment method is on offer (PaymentMethodSelector): the
 * selector asks the stand-in gateway which acquiring serves the user (AcquiringInteractor over the
 * gateway client) and opens that acquiring's card binding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentMethodSelectionTest {

    private val base = GatewayStubServer.start(0)
    private val user = StubUser(base, "+7 900 555-22-33")

    @After
    fun stop() = GatewayStubServer.stop()

    private val log: Loggable = object : Loggable {
        override fun withField(key: String, value: Any) = this
        override fun send() = Unit
    }

    private fun flagr(preferred: PreferredAcquiringConfig.Acquiring?) = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
            (if (configClass == GatewayConfig::class.java) GatewayConfig(name = "gatewayclient") else PreferredAcquiringConfig(preferred, false)) as T
        override suspend fun clear() = Unit
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    private fun selector(
        preferred: PreferredAcquiringConfig.Acquiring?,
        cardBinding: CardBindingNavigator = fake(),
        ecommpay: PaymentLauncher = fake(),
    ): PaymentMethodSelector {
        val gateway = GatewayclientRepositoryImpl(
            httpClient = HttpClient(OkHttp) { defaultRequest { header("Authorization", "Bearer ${user.token}") } },
            endpointResolver = object : AuthRepository {
                override fun setLoggedIn(isLoggedIn: Boolean) = Unit
                override suspend fun getApiHosts() = listOf(base)
                override suspend fun getBaseUrl() = base
                override suspend fun getFileBaseUrl() = base
                override suspend fun updateWebSocketUrl() = Unit
            },
            dispatcher = Dispatchers.IO,
            flagrConfigRepository = flagr(preferred),
        )
        return PaymentMethodSelector(
            mtsPayInteractor = MtsPayFlow(fake(), fake(), flagr(preferred), fake(), fake()),
            acquiringManager = AcquiringInteractor(gateway, fake(), fake<Logger>("createInfoLog" to log), fake(), fake()),
            geolocationManager = fake(),
            cardBindingRouter = cardBinding,
            ecommpayRouter = ecommpay,
            yookassaRouter = fake(),
            webViewBePaidRouter = fake(),
            webViewAcquiringRouter = fake(),
            zalreVikBindingRouter = fake(),
            gatewayclientRepository = gateway,
            analyticsLogger = fake(),
            mtsPayProcessingRouter = fake(),
            configurationRepository = fake(),
        )
    }

    private fun choose(selector: PaymentMethodSelector): Boolean {
        val fragmentManager = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val noMethods = PaymentMethodsArgument(emptyList(), true, false, true, false, MelvoTorCase.RECURRING_WITH_HOLDS)
        var done = false
        CoroutineScope(Dispatchers.IO).launch {
            selector.showMelvoTorScreen(null, fragmentManager, noMethods, "test")
            done = true
        }
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done) return true
            Thread.sleep(25)
        }
        return done
    }

    @Test
    fun withNoPreferenceTheCardIsBoundThroughTheGatewaysAcquiring() {
        val opened = mutableListOf<FragmentManager>()
        choose(selector(null, cardBinding = fake("showCardBinding" to { args: Array<Any?> -> opened += args[0] as FragmentManager })))
        assertEquals(1, opened.size)
    }

    @Test
    fun theAcquiringsSettingsReachItsBindingScreen() {
        val launched = mutableListOf<ObdetorArgument>()
        choose(selector(PreferredAcquiringConfig.Acquiring.OBDETOR, ecommpay = fake("launch" to { args: Array<Any?> -> launched += args[1] as ObdetorArgument })))
        assertEquals(listOf("RUB" to "stub-public-id"), launched.map { it.currency to it.publicId })
    }
}
