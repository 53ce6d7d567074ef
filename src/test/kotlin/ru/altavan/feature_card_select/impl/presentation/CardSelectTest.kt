package ru.altavan.feature_card_select.impl.presentation

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import app.auth2.AuthRepository
import app.cards.CardsRepository
import app.payment.model4.MtsPayInitOptions
import com.google.gson.JsonParser
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment.selection2.PaymentMethodSelector
import payment4.MtsPayFlow
import ru.altavan.base_cards.CardInteractor
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackRidePaymentConfig
import ru.altavan.core_logger.api.Loggable
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_cards.impl.data.CardsRepositoryImpl
import ru.altavan.feature_card_select.api.entity.CardSelectSheetArgument
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import wallet.fake

/**
 * The choose-a-card sheet (CardSelectViewModel) over the user's cards on the stand-in server: the
 * default card is shown, another card is made the default, and a card is deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardSelectTest {

    private val base = GatewayStubServer.start(0)
    private val user = StubUser(base, "+7 900 444-55-66")

    @After
    fun stop() = GatewayStubServer.stop()

    private val log: Loggable = object : Loggable {
        override fun withField(key: String, value: Any) = this
        override fun send() = Unit
    }

    private val flagr = object : FlagrConfigRepository {
        @Suppress("UNCHECKED_CAST")
        override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
            (if (configClass == GatewayConfig::class.java) GatewayConfig(name = "gatewayclient") else MtsCashbackRidePaymentConfig(false)) as T
        override suspend fun clear() = Unit
        override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
    }

    /** The app's card repository, signed in as the user, on the stand-in server's gateway. */
    private val cards: CardsRepository = CardsRepositoryImpl(
        httpClient = HttpClient(OkHttp) { defaultRequest { header("Authorization", "Bearer ${user.token}") } },
        endpointResolver = object : AuthRepository {
            override fun setLoggedIn(isLoggedIn: Boolean) = Unit
            override suspend fun getApiHosts() = listOf(base)
            override suspend fun getBaseUrl() = base
            override suspend fun getFileBaseUrl() = base
            override suspend fun updateWebSocketUrl() = Unit
        },
        flagrConfigRepository = flagr,
        dispatcher = Dispatchers.IO,
    )

    private fun serverCards() = JsonParser.parseString(user.call("GET", "api/v1/cards").body())
        .asJsonObject["entries"].asJsonArray.map { it.asJsonObject }

    @Test
    fun theDefaultCardIsShownAnotherBecomesTheDefaultAndADeletedOneLeavesTheServer() {
        repeat(2) { user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"card-$it"}""") }
        val (first, second) = serverCards().map { it["id"].asString }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val app = activity.application
        val launcher = object : ActivityResultLauncher<MtsPayInitOptions>() {
            override fun launch(input: MtsPayInitOptions, options: ActivityOptionsCompat?) = Unit
            override fun unregister() = Unit
            override val contract: ActivityResultContract<MtsPayInitOptions, *> get() = error("unused")
        }
        val sheet = CardSelectViewModel(
            app, CardSelectSheetArgument(entryPoint = "start_ride"), launcher, cards, fake(), fake(), fake(),
            fake<Logger>("createInfoLog" to log), fake("observeNotificationFlow" to flowOf(false)), fake(), flagr, fake(),
            CardInteractor(app, cards, fake()), fake(), MtsPayFlow(fake(), fake(), flagr, fake(), fake()), fake(),
            fake("isAutoRenewEnabled" to false), PaymentMethodSelector(app, flagr, fake(), cards, fake()),
        )
        val effects = mutableListOf<CardSelectEvent>()
        activity.setContent { sheet.collectSideEffect { effects += it } }

        sheet.handleEvent(CardSelectIntent.LoadCards)
        awaitSize(effects, 1)
        assertEquals(first, (effects.single() as CardSelectEvent.CardChanged).card.id)
        assertEquals(2, sheet.uiState.value.bindCards.size)

        sheet.handleEvent(CardSelectIntent.SelectDefaultCard(second))
        awaitSize(effects, 3)
        sheet.handleEvent(CardSelectIntent.DeleteCardConfirmed(first))
        awaitSize(effects, 5)

        assertEquals(
            listOf(CardSelectEvent.OnUpdateCards, CardSelectEvent.ApsChanged, CardSelectEvent.CardDeleted, CardSelectEvent.OnUpdateCards),
            effects.drop(1),
        )
        assertEquals(listOf(second to true), serverCards().map { it["id"].asString to it["isDefault"].asBoolean })
    }

    private fun awaitSize(effects: List<*>, size: Int) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (effects.size >= size) return
            Thread.sleep(25)
        }
    }
}
