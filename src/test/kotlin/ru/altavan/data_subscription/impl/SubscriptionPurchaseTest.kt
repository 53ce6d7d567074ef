package ru.altavan.data_subscription.impl

import app.result2.Result2
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse.Subscription.Status
import testsupport.SignedIn

/**
 * Rules of the app's subscription repository (SubscriptionRepository from App's Koin) on the stand-in gateway: a
 * purchase without a card is refused with the gateway's message, and the user's list comes from the cache until a
 * forced reload.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPurchaseTest {

    @get:Rule
    val signedIn = SignedIn("+79005553303")

    @Test
    fun aPurchaseWithoutACardIsRefusedAndTheListReloadsWhenForced() = runBlocking {
        val repository = GlobalContext.get().get<SubscriptionRepository>()
        assertEquals(emptyList<Any>(), (repository.getMySubscriptions(true) as Result2.Success).data)
        val year = DurationPeriod(12, DurationPeriod.DurationType.MONTHS)
        assertEquals("No card to pay with", (repository.buySubscription("plan-plus", false, null, year) as Result2.Error).message)

        signedIn.user.call("POST", "api/v1/cloudpayments/card", """{"cardCryptogramPacket":"packet"}""")
        signedIn.user.call("POST", "api/v1/subscriptions/buy", """{"subscriptionId":"plan-plus"}""")
        assertEquals(emptyList<Any>(), (repository.getMySubscriptions(false) as Result2.Success).data)
        assertEquals(Status.Active, (repository.getMySubscriptions(true) as Result2.Success).data.single().status)
    }
}
