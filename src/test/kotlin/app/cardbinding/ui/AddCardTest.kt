package app.cardbinding.ui

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.auth2.AuthRepository
import cardbinding2.CardBindingInteractor
import com.google.gson.JsonParser
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import kotlinx.coroutines.Dispatchers
import com.orhanobut.hawk.Hawk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment.api.PaymentApi
import app.gpay.GPayHelper
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.data_payment.impl.PaymentRepositoryImpl
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import wallet.fake

/**
 * Adding a card (AddCardViewModel): the CloudPayments cryptogram of the entered card goes to the
 * stand-in server, which binds it without 3-D Secure; a request it refuses shows its message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddCardTest {

    private val base = GatewayStubServer.start(0)
    private val user = StubUser(base, "+7 900 333-44-55")

    @After
    fun stop() = GatewayStubServer.stop()

    /** The app's pay repository, signed in as the user, on the stand-in server's gateway. */
    private val payments: PaymentApi = PaymentRepositoryImpl(
        httpClient = HttpClient(OkHttp) {
            install(ContentNegotiation) { gson() }
            defaultRequest { header("Authorization", "Bearer ${user.token}") }
        },
        authRepository = object : AuthRepository {
            override fun setLoggedIn(isLoggedIn: Boolean) = Unit
            override suspend fun getApiHosts() = listOf(base)
            override suspend fun getBaseUrl() = base
            override suspend fun getFileBaseUrl() = base
            override suspend fun updateWebSocketUrl() = Unit
        },
        flagrConfigRepository = object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                GatewayConfig(name = "gatewayclient") as T
            override suspend fun clear() = Unit
            override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
        },
        dispatcher = Dispatchers.IO,
    )

    private val log: Loggable = object : Loggable {
        override fun withField(key: String, value: Any) = this
        override fun send() = Unit
    }

    @Test
    fun aCardTheServerBindsCompletesAndARefusedOneShowsTheServersMessage() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val app = activity.application
        Hawk.init(app).build()
        val screen = AddCardViewModel(
            "menu", false, fake<Logger>("createInfoLog" to log, "createWarnLog" to log), payments,
            CardInteractor(app, fake(), fake()), fake(), fake(), fake(), fake(), fake(),
            CardBindingInteractor(fake(), fake(), fake(), payments, fake()), GPayHelper(), fake(), app, fake(),
        )
        val effects = mutableListOf<BindingAction>()
        activity.setContent { screen.collectSideEffect { effects += it } }

        screen.handleEvent(BindingScreenEvent.CardDataChanged("4242424242424242", "12/30", "123"))
        screen.handleEvent(BindingScreenEvent.BindingResponse("cryptogram-of-4242", "card"))
        awaitSize(effects, 1)
        screen.handleEvent(BindingScreenEvent.BindingResponse("", "card"))
        awaitSize(effects, 2)

        assertEquals(listOf(BindingAction.Completed, BindingAction.CardAddErrorAction("Card data is required")), effects)
        assertEquals("4242 42 •• •••• 4242", screen.uiState.value.formattedNumber)
        assertEquals(1, JsonParser.parseString(user.call("GET", "api/v1/cards").body()).asJsonObject["entries"].asJsonArray.size())
    }

    /** The repository answers on the IO dispatcher; the screen's effects come back on the main looper. */
    private fun awaitSize(effects: List<*>, size: Int) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (effects.size >= size) return
            Thread.sleep(25)
        }
    }
}
