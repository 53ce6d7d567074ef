package ru.altavan.data_subscription.impl

import app.auth2.AuthRepository
import app.result2.Result2
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.header
import io.ktor.serialization.gson.gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.FlagrConfigValue
import ru.altavan.core_flagr.api.entity.GatewayConfig
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription.Status
import ru.altavan.stubserver.GatewayStubServer
import ru.altavan.stubserver.StubUser

/**
 * Buying a subscription (SubscriptionRepositoryImpl) on the stand-in server, as the signed-in client:
 * without a card the purchase is refused with the server's message; with one it is charged and the
 * twelve-month period is the user's. Cancelling it: the user's list is served from the cache until a
 * forced reload shows the cancellation; an unknown id gives the server's error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscriptionPurchaseTest {

    private val base = GatewayStubServer.start(0)
    private val user = StubUser(base, "+7 900 444-55-66")

    @After
    fun stop() = GatewayStubServer.stop()

    private val repository = SubscriptionRepositoryImpl(
        HttpClient(OkHttp) {
            install(ContentNegotiation) { gson() }
            defaultRequest { header("Authorization", "Bearer ${user.token}") }
        },
        object : AuthRepository {
            override fun setLoggedIn(isLoggedIn: Boolean) = Unit
            override suspend fun getApiHosts() = listOf(base)
            override suspend fun getBaseUrl() = base
            override suspend fun getFileBaseUrl() = base
            override suspend fun updateWebSocketUrl() = Unit
        },
        object : FlagrConfigRepository {
            @Suppress("UNCHECKED_CAST")
            override suspend fun <T : FlagrConfigValue> getFlagrConfig(configClass: Class<T>): T =
                GatewayConfig(name = "gatewayclient") as T
            override suspend fun clear() = Unit
            override suspend fun updateConfigs(phoneNumber: String?, profileData: Map<String, Any?>?) = Unit
        },
        Dispatchers.IO,
    )

    @Test
    fun aPurchaseWithoutACardIsRefusedAndWithOneTheChosenPeriodIsBought() = runBlocking {
        val year = DurationPeriod(12, DurationPeriod.DurationType.MONTHS)
        assertEquals("No card to pay with", (repository.buySubscription("plan-plus", false, null, year) as Result2.Error).message)

        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        assertEquals(true, repository.buySubscription("plan-plus", false, null, year) is Result2.Success)
        val bought = (repository.getMySubscriptions(true) as Result2.Success).data.single()
        assertEquals(12, bought.pricePeriod?.durationPeriod?.durationValue)
    }

    @Test
    fun aCancelledSubscriptionShowsOnReloadAndAnUnknownOneIsRefused() = runBlocking {
        user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet","cardHolder":"CARD"}""")
        user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-plus"}""")
        val bought = (repository.getMySubscriptions(true) as Result2.Success).data.single()
        assertEquals(Status.Active, bought.status)

        assertEquals(true, repository.cancelSubscription(bought.id!!, listOf("expensive")) is Result2.Success)
        assertEquals(Status.Active, (repository.getMySubscriptions(false) as Result2.Success).data.single().status)
        assertEquals(Status.Cancelled, (repository.getMySubscriptions(true) as Result2.Success).data.single().status)
        assertEquals("No such subscription", (repository.cancelSubscription("none", emptyList()) as Result2.Error).message)
    }
}
