package ru.altavan.feature_wallet.impl.presentation.wallet_screen

import android.app.Application
import android.os.Looper
import app.auth2.AuthRepository
import com.google.gson.JsonParser
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.data_payment.impl.PaymentRepositoryImpl
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.WalletScreenState.OperationsState
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser
import wallet.bonuses.qr.WalletBonusesInteractor
import wallet.fake

/**
 * The wallet screen (WalletViewModel): after a bonus packet bought with a card on the stand-in
 * server, the balance shows the bonuses and the history the card charge, as an outgoing amount.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletScreenTest {

    private val base = GatewayStubServer.start(0)
    private val user = StubUser(base, "+7 900 555-66-77")

    @After
    fun stop() = GatewayStubServer.stop()

    private val payments = PaymentRepositoryImpl(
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

    @Test
    fun theBalanceShowsTheBoughtBonusesAndTheHistoryTheCardCharge() {
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"card"}""")
        val packet = JsonParser.parseString(user.call("GET", "api/v1/bonuses/packets").body())
            .asJsonObject["entries"].asJsonArray.first().asJsonObject
        user.call("POST", "api/v1/bonuses/purchase", """{"bonusPacketId":"${packet["id"].asString}"}""")
        val wallet = WalletViewModel(
            WalletBonusesInteractor(payments, fake()), fake(), fake("paymentConfirmFlow" to emptyFlow<Any>()), fake(), Dispatchers.IO,
        )

        wallet.handleEvent(WalletScreenAction.OnFetch)
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (wallet.uiState.value.balance.isNotEmpty() && wallet.uiState.value.operations is OperationsState.Loaded) return@repeat
            Thread.sleep(25)
        }

        val charge = packet["bonusCharge"].asJsonObject["value"].asDouble
        assertEquals("%.2f".format(java.util.Locale.US, charge), wallet.uiState.value.balance)
        val operation = (wallet.uiState.value.operations as OperationsState.Loaded).list.single()
        assertEquals("Bonuses ${packet["name"].asString}", operation.operationName)
        // A charge is outgoing: the minus sign before the amount in the server's currency format.
        assertEquals("−" + packet["cost"].asJsonObject["valueFormatted"].asString, operation.sumFiat)
    }
}
