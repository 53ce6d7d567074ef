package app.subscription.buy

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.auth2.AuthRepository
import app.auth2.ErrorMapper
import app.cards.CardsRepository
import app.pricing.SubscriptionRepository2
import app.result2.Result2
import app.subscription.SubscriptionViewMapper
import com.google.gson.JsonParser
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.base_cards.CardInteractor
import ru.altavan.base_cards.CardViewData
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.feature_subscription.api.entity.SubscriptionBuyBottomSheetArgument
import ru.altavan.stubserver.GatewayStubServer
import wallet.fake

/**
 * The subscription purchase sheet (SubscriptionBuyViewModel) over the plans the stand-in server
 * offers: a user without a card is sent to pick one, a user with a card goes to the purchase of the
 * period chosen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionBuyTest {

    private val base = GatewayStubServer.start(0)

    @After
    fun stop() = GatewayStubServer.stop()

    private val log: Loggable = object : Loggable {
        override fun withField(key: String, value: Any) = this
        override fun send() = Unit
    }

    private fun serverPlans(): List<AvailableSubscriptionsResponse.Subscription> {
        val phone = "+7 900 222-33-44"
        val code = JsonParser.parseString(send("POST", "api/v2/mobile/code", """{"phoneNumber":"$phone"}""")).asJsonObject["smsAutoCode"].asString
        val form = "client_id=app&username=${URLEncoder.encode(phone, "UTF-8")}&password=$code&grant_type=password"
        val token = JsonParser.parseString(send("POST", "api/v1/connect/token", form, form = true)).asJsonObject["access_token"].asString
        val body = send("GET", "api/v5/subscriptions/get_availables", "", token)
        return ErrorMapper.getGson().fromJson(body, AvailableSubscriptionsResponse::class.java).entries!!
    }

    private fun send(method: String, path: String, body: String, token: String? = null, form: Boolean = false): String {
        val request = HttpRequest.newBuilder(URI.create("$base/gatewayclient/$path"))
            .header("Content-Type", if (form) "application/x-www-form-urlencoded" else "application/json")
            .method(method, if (body.isEmpty()) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
        token?.let { request.header("Authorization", "Bearer $it") }
        return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
    }

    @Test
    fun buyingAsksForACardFirstThenOpensThePurchaseOfTheChosenPeriod() {
        val plans = serverPlans()
        val plan = plans.first()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val app = activity.application
        val sheet = SubscriptionBuyViewModel(
            SubscriptionBuyBottomSheetArgument(plan.id!!, "", plan.code, null),
            app,
            fake("getLocale" to "ru"),
            fake(),
            fake<SubscriptionRepository2>("getAvailableSubscriptionsCached" to flowOf(plans)),
            fake(),
            fake<Logger>("createInfoLog" to log),
            CardInteractor(app, fake<CardsRepository>("getCards" to Result2.Error("no cards")), fake()),
            SubscriptionViewMapper(fake<AuthRepository>()),
        )
        val effects = mutableListOf<SubscriptionBuyAction>()
        activity.setContent { sheet.collectSideEffect { effects += it } }
        sheet.handleEvent(CardEvent.OnInitObservers)
        sheet.handleEvent(CardEvent.OnFetchData)
        shadowOf(Looper.getMainLooper()).idle()

        val periods = sheet.uiState.value.periods
        assertEquals(listOf(1, 12), periods.map { it.durationPeriod?.durationValue })
        assertEquals(periods.first(), sheet.uiState.value.selectedPeriod)

        sheet.handleEvent(CardEvent.OnPeriodSelect(periods[1]))
        sheet.handleEvent(CardEvent.OnBuyClick)
        val card = CardViewData.MirViewData("card-1", "Mir •• 4242", false, CardViewData.AcquiringType.CloudPayments, null, false, null)
        sheet.handleEvent(CardEvent.OnCardChange(card))
        sheet.handleEvent(CardEvent.OnBuyClick)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            listOf(
                SubscriptionBuyAction.OpenCardSelectSheet,
                SubscriptionBuyAction.OpenSubscriptionProcessScreen(
                    plan.id!!, plan.code!!.name, DurationPeriod(12, DurationPeriod.DurationType.MONTHS), null
                ),
            ),
            effects,
        )
    }
}
