/*
 * Wraps the subscription repository for callers. Each method forwards one repository call, then
 * rebuilds the returned a_2 as a new a_2.a_3 or a_2.b_2 of the caller-facing type, and some
 * branches also send a Greylog event. The methods that change a subscription (buy, cancel, renew,
 * apply freeze offer) call updateSubscriptionCache in their a_2.b_2 branch, so later reads of user
 * subscriptions see the change. Some queries reduce the result to a Boolean and treat any
 * non-a_2.b_2 result as false.
 */
package ru.altavan.data_subscription.api.entity

import ru.altavan.core_logger.api.GreylogEventSender
import ru.altavan.data_subscription.api.entity.request.PeriodRequest
import ru.altavan.data_subscription.api.entity.request.PlusBuyRequestBody
import ru.altavan.data_subscription.api.entity.response.AvailableSubscriptionsResponse
import ru.altavan.data_subscription.api.entity.response.CanFreezeSubscriptionResponse
import ru.altavan.data_subscription.api.entity.response.PlusCancelResponse
import ru.altavan.data_subscription.api.entity.response.SubscribeAvailableResponse
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

import sa0.a_2

class SubscriptionInteractor(
    private val subscriptionRepository: SubscriptionRepository,
    private val greylogEventSender: GreylogEventSender,
) {

    suspend fun getAvailableSubscriptionsV3(): a_2<List<AvailableSubscriptionsResponse.Subscription>> {
        return when (val response = subscriptionRepository.getSubscriptionsAvailable()) {
            is a_2.a_3 -> {
                // Only a() and b() are carried into the rebuilt a_3. Any further value it holds is
                // dropped here.
                a_2.a_3(response.a(), response.b())
            }
            is a_2.b_2 -> {
                a_2.b_2(response.a())
            }
        }
    }

    suspend fun getAvailableSubscriptions(): a_2<SubscribeAvailableResponse> {
        return when (val response = subscriptionRepository.getAvailableSubscriptions()) {
            is a_2.a_3 -> {
                greylogEventSender.sendEventLog("subscription_management", "toggle_auto_renewal_state", "$LOG_STATE_OFF, error: ${response.a()}")
                a_2.a_3(response.a(), response.b())
            }
            is a_2.b_2 -> {
                greylogEventSender.sendEventLog("subscription_management", "toggle_auto_renewal_state", LOG_STATE_ON)
                a_2.b_2(response.a())
            }
        }
    }

    suspend fun getMySubscription(subscriptionId: String, forceUpdate: Boolean = false): a_2<UserSubscriptionsResponse.Subscription?> {
        return when (val result = subscriptionRepository.getMySubscriptions(forceUpdate)) {
            is a_2.b_2 -> {
                // find returns the first entry with a matching id, or null. For ids "x" and "y",
                // asking for "z" still gives an a_2.b_2 that holds null, not an a_2.a_3.
                a_2.b_2(result.a().find { it.id == subscriptionId })
            }
            is a_2.a_3 -> {
                a_2.a_3(result.a(), result.b())
            }
        }
    }

    suspend fun getUserSubscriptions(): a_2<List<UserSubscriptionsResponse.Subscription>> {
        // No forceUpdate argument is passed, so the repository decides whether to refresh.
        return subscriptionRepository.getMySubscriptions()
    }

    suspend fun hasActiveSubscription(forceUpdate: Boolean = false): Boolean {
        val subscriptions = subscriptionRepository.getMySubscriptions(forceUpdate)
        // The safe cast yields null for any result that is not a_2.b_2. A failed fetch and a list
        // with no active entry both end as false.
        val hasActiveSubscription = (subscriptions as? a_2.b_2)?.a()?.find { it.isStatusActive }
        return hasActiveSubscription != null
    }

    suspend fun getSubscriptionsPromoBanners(forceUpdate: Boolean = false): a_2<List<SubscriptionsPromoBannersResponse.SubscriptionInfo>> {
        return when (val response = subscriptionRepository.getSubscriptionsPromoBanners(forceUpdate)) {
            is a_2.a_3 -> {
                a_2.a_3(response.a(), response.b())
            }
            is a_2.b_2 -> {
                a_2.b_2(response.a())
            }
        }
    }

    suspend fun buySubscription(subscriptionId: String, period: PeriodRequest, purchaseScenario: PlusBuyRequestBody.PurchaseScenario?): a_2<Unit> {
        return when (val response = subscriptionRepository.buySubscription(subscriptionId, period, purchaseScenario)) {
            is a_2.a_3 -> {
                // A null message is logged as an empty string, and only a() is passed on to the
                // rebuilt a_3.
                greylogEventSender.sendEventLog("subscription", "error", response.a().orEmpty())
                a_2.a_3(response.a())
            }
            is a_2.b_2 -> {
                greylogEventSender.sendEventLog("subscription", "success_purchase", "")
                // The cache is refreshed before returning, so a following getMySubscriptions sees
                // the purchase. The payload is then dropped and the caller receives Unit.
                subscriptionRepository.updateSubscriptionCache()
                response.a()
                a_2.b_2(Unit)
            }
        }
    }

    suspend fun cancelSubscription(id: String): a_2<Boolean> {
        return when (val response = subscriptionRepository.cancelSubscription(id)) {
            is a_2.a_3 -> {
                // This branch logs auto-renewal as still on together with the error text. The
                // a_2.b_2 branch below logs it as off.
                greylogEventSender.sendEventLog("subscription_management", "toggle_auto_renewal_state", "$LOG_STATE_ON, error: ${response.a()}")
                a_2.a_3(response.a(), response.b())
            }
            is a_2.b_2 -> {
                greylogEventSender.sendEventLog("subscription_management", "toggle_auto_renewal_state", LOG_STATE_OFF)
                subscriptionRepository.updateSubscriptionCache()
                val data = response.a() as PlusCancelResponse
                // A null succeeded becomes false. The caller then gets a_2.b_2(false), which is
                // distinct from an a_2.a_3 result.
                a_2.b_2(data.succeeded ?: false)
            }
        }
    }

    suspend fun canFreezeSubscription(subscriptionId: String): Boolean {
        // An a_2.a_3 result and a null canFreeze both give false, so callers cannot tell an error
        // from a plain refusal.
        return when (val response = subscriptionRepository.canFreezeSubscription(subscriptionId)) {
            is a_2.a_3 -> false
            is a_2.b_2 -> (response.a() as CanFreezeSubscriptionResponse).canFreeze == true
        }
    }

    suspend fun renewSubscription(subId: String): a_2<Unit> {
        return when (val response = subscriptionRepository.renewSubscription(subId)) {
            is a_2.a_3 -> {
                // Unlike the other rebuilds, this one also carries response.c() into the new a_3.
                a_2.a_3(response.a(), response.b(), response.c())
            }
            is a_2.b_2 -> {
                subscriptionRepository.updateSubscriptionCache()
                response.a()
                a_2.b_2(Unit)
            }
        }
    }

    suspend fun applyFreezeOffer(subscriptionId: String): a_2<Unit> {
        return when (val response = subscriptionRepository.applyFreezeOffer(subscriptionId)) {
            is a_2.a_3 -> a_2.a_3(response.a(), response.b())
            is a_2.b_2 -> {
                // The cache is refreshed so the frozen state shows on the next read of user
                // subscriptions.
                subscriptionRepository.updateSubscriptionCache()
                response.a()
                a_2.b_2(Unit)
            }
        }
    }

    /**
     * These constants are the state prefixes in auto-renewal log messages. An error branch appends
     * ", error: " and the message to them.
     */
    private companion object {
        const val LOG_STATE_ON = "state: on"
        const val LOG_STATE_OFF = "state: off"
    }
}
