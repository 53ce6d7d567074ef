package ru.altavan.feature_auth.impl.presentation.melsaLio

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.phone2.MelsaLioInteractor
import app.phone2.SessionManager
import app.phone2.SmsAuthFlow
import app.phone2.SmsAuthFlow2
import auth2.AuthAnalytics
import auth2.MelsaLioAnalytics
import auth2.SmsAuthLogger
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payment.selection2.PaymentMethodSelector
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.core_flagr.api.entity.MelsaLioConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_network.api.entity.BuildConfig
import ru.altavan.feature_auth.api.MelsaLioArgument

/**
 * Sign-in with the operator's ID in a web view: the page is the provider's authorization address
 * built from the flag config, with the number (without "+") as the login hint and a fresh state;
 * a config without addresses opens no page; a redirect carrying another state is not taken.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MelsaLioLoginTest {

    /** Answers every call of [T] with Unit, null or a log entry: the collaborators are not under test here. */
    private inline fun <reified T> quiet(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java, Loggable::class.java)) { proxy, method, _ ->
        if (method.name.startsWith("create") || method.name == "withField") proxy else Unit
    } as T

    private fun flagr(config: MelsaLioConfig) = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T = when (configClass) {
            MelsaLioConfig::class.java -> config
            else -> AuthMethodConfig(AuthMethodConfig.AuthProvider.MTS_ID, callUi = false, isReserveEnabled = false)
        } as T

        override suspend fun clear() = Unit

        @Deprecated("", level = DeprecationLevel.ERROR)
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    private fun viewModel(config: MelsaLioConfig): MelsaLioViewModel {
        val flagr = flagr(config)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val build = BuildConfig("app", "secret", "0.88", 880, "ru.altavan.app", BuildConfig.Brand.Urent, false)
        val authAnalytics = AuthAnalytics(quiet(), quiet())
        val session = SessionManager(build, quiet(), quiet(), quiet(), quiet(), app, authAnalytics, quiet())
        return MelsaLioViewModel(
            MelsaLioArgument(phoneNumber = "+79001234567"),
            session,
            MelsaLioInteractor(quiet(), build, quiet(), quiet()),
            flagr,
            quiet(),
            PaymentMethodSelector(app, flagr, quiet(), quiet(), quiet()),
            MelsaLioAnalytics(quiet(), quiet()),
            SmsAuthFlow(flagr, SmsAuthFlow2(build, quiet(), SmsAuthLogger(quiet(), quiet()), quiet(), quiet()), authAnalytics),
            quiet(),
            quiet()
        )
    }

    @Test
    fun opensTheProvidersAuthorizationPage() {
        val viewModel = viewModel(
            MelsaLioConfig("https://id.example.test/authorize", "https://hhe.example.test", "urent", "https://app.example.test/mts", listOf("openid phone"), null, 2)
        )
        viewModel.handleEvent(MelsaLioEvent.OnFetchData)

        val page = Uri.parse(viewModel.uiState.value.url)
        assertEquals("id.example.test", page.host)
        assertEquals("urent", page.getQueryParameter("client_id"))
        assertEquals("79001234567", page.getQueryParameter("login_hint"))
        assertEquals("https://app.example.test/mts", page.getQueryParameter("redirect_uri"))
        assertEquals("code", page.getQueryParameter("response_type"))
        assertTrue(page.getQueryParameter("state")!!.isNotEmpty())
        assertEquals(2, viewModel.uiState.value.retriesCount)

        // A redirect with a state this page did not send is not taken: nothing is being verified.
        viewModel.handleEvent(MelsaLioEvent.OnReceivedRequest(Uri.parse("https://app.example.test/mts?state=other&code=1")))
        assertEquals(false, viewModel.uiState.value.requestLoading)
    }

    @Test
    fun withoutTheProvidersAddressesNoPageOpens() {
        val viewModel = viewModel(MelsaLioConfig(null, null, "urent", null, null, null, null))
        viewModel.handleEvent(MelsaLioEvent.OnFetchData)
        assertNull(viewModel.uiState.value.url)
    }
}
