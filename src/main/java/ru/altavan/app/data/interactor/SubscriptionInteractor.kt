/*
 * Wraps the gateway's subscription calls and runs each network request on the IO dispatcher. It
 * keeps two in-memory caches, one for the user's subscriptions and one for the available
 * subscriptions. Every fetch fills its cache, but a cached value is only read when the caller
 * passes allowCache. Buy, renew and cancel never touch either cache, so a caller wanting fresh
 * data after them must fetch with the default allowCache of false.
 */
package ru.altavan.app.data.interactor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.altavan.app.data.api.model.plus.Period
import ru.altavan.app.data.api.model.plus.PlusBuyRequestBody
import ru.altavan.app.data.api.model.plus.PlusCancelRequest
import ru.altavan.app.data.api.model.plus.PlusCancelResponse
import ru.altavan.app.data.api.model.plus.PlusRenewRequestBody
import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse
import ru.altavan.app.data.api.service.GatewayService

class SubscriptionInteractor constructor(private val service: GatewayService) {

    /**
     * Holds the last successful fetch. It is null until the first fetch and is never cleared, only
     * overwritten.
     */
    private var availableSubscriptionsCache: SubscribeAvailableResponse? = null
    private var mySubscriptionsCache: UserSubscriptionsResponse? = null

    suspend fun getMySubscriptions(
        allowCache: Boolean = false,
    ): UserSubscriptionsResponse {
        // A cached value is returned without switching dispatchers
        if (allowCache) {
            mySubscriptionsCache?.let { return it }
        }
        return withContext(Dispatchers.IO) {
            val response = service.getMySubscriptions()
            // The cache is overwritten even when allowCache is false. If the service call throws,
            // the previous cached value stays in place.
            mySubscriptionsCache = response
            response
        }
    }

    suspend fun buySubscription(
        subId: String,
        period: Period,
    ): Unit = withContext(Dispatchers.IO) {
        // Only the period field of Period goes into the body. The service's result is discarded,
        // and the function returns Unit.
        service.buySubscription(
            PlusBuyRequestBody(
                subscriptionId = subId,
                period = period.period,
            )
        )
    }

    suspend fun renewSubscription(subId: String): Unit = withContext(Dispatchers.IO) {
        service.renewSubscription(
            PlusRenewRequestBody(
                idUserSubscription = subId,
            )
        )
    }

    suspend fun getAvailableSubscriptions(
        allowCache: Boolean = false,
    ): SubscribeAvailableResponse {
        if (allowCache) {
            availableSubscriptionsCache?.let { return it }
        }
        return withContext(Dispatchers.IO) {
            // The brand is fixed, so the cache holds a single list no matter who asks.
            val response = service.getAvailableSubscriptions(brand = "URB")
            availableSubscriptionsCache = response
            response
        }
    }

    suspend fun cancelSubscription(
        id: String,
    ): PlusCancelResponse = withContext(Dispatchers.IO) {
        // Unlike buy and renew, cancel hands the service response back to the caller.
        return@withContext service.cancelSubscription(
            PlusCancelRequest(
                idSubscriptionPlan = id,
            ),
        )
    }
}
