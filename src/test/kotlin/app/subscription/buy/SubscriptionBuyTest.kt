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
import ru.altavan.stubserver.StubUser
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
        val body = StubUser(base, "+7 900 222-33-44").call("GET", "api/v5/subscriptions/get_availables").body()
        return ErrorMapper.getGson().fromJson(body, AvailableSubscriptionsResponse::class.java).entries!!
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
