package app.cardbinding.ui

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.auth2.ErrorMapper
import app.result2.Result2
import cardbinding2.CardBindingInteractor
import com.google.gson.JsonParser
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
import ru.altavan.data_payment.api.entity.BindCloudPaymentsCardResponse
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

    private val user = StubUser(GatewayStubServer.start(0), "+7 900 333-44-55")

    @After
    fun stop() = GatewayStubServer.stop()

    /** The gateway's card binding call (the pay repository's part), answered by the stand-in server. */
    private val payments = fake<PaymentApi>("bindCloudPaymentsCard" to { args: Array<Any?> ->
        // Gson leaves out a missing cryptogram, which the server refuses.
        val body = ErrorMapper.getGson().toJson(mapOf("cardCryptogramPacket" to (args[0] as String).ifEmpty { null }, "cardHolder" to args[1]))
        val reply = user.call("POST", "api/v1/cloudpayments/card", body)
        if (reply.statusCode() == 200) Result2.Success(ErrorMapper.getGson().fromJson(reply.body(), BindCloudPaymentsCardResponse::class.java))
        else Result2.Error(JsonParser.parseString(reply.body()).asJsonObject["errors"].asJsonArray[0].asJsonObject["value"].asJsonArray[0].asString)
    })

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
        shadowOf(Looper.getMainLooper()).idle()
        screen.handleEvent(BindingScreenEvent.BindingResponse("", "card"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(BindingAction.Completed, BindingAction.CardAddErrorAction("Card data is required")), effects)
        assertEquals("4242 42 •• •••• 4242", screen.uiState.value.formattedNumber)
        assertEquals(1, JsonParser.parseString(user.call("GET", "api/v1/cards").body()).asJsonObject["entries"].asJsonArray.size())
    }
}
