/*
 * Turns a subscription response item into display values for the profile screen: an icon value
 * picked by code, plus a title and a date line, both picked by status and resolved as string
 * resources through Context.getString. A non-null freezeDays overrides the normal text for Active
 * and Cancelled items. A missing date or price becomes an empty-string format argument instead of
 * being left out.
 */
package ru.altavan.profile.presentation.entity

import android.content.Context

import je0.g_2
import je0.m

import pe0.e_2

import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse

object Extensions {

    /**
     * The plus and mts codes, and any unlisted code, share g_2.E1; only mtsprime and city get
     * their own values.
     */
    internal fun UserSubscriptionsResponse.Subscription.getSubscriptionIcon() = when (code) {
        UserSubscriptionsResponse.Subscription.Code.plus ->
            g_2.E1
        UserSubscriptionsResponse.Subscription.Code.mts ->
            g_2.E1
        UserSubscriptionsResponse.Subscription.Code.mtsprime ->
            g_2.n2
        UserSubscriptionsResponse.Subscription.Code.city ->
            g_2.J
        else ->
            g_2.E1
    }

    internal fun UserSubscriptionsResponse.Subscription.getTitle(context: Context): String {
        return when (status) {
            UserSubscriptionsResponse.Subscription.Status.Active,
            UserSubscriptionsResponse.Subscription.Status.Cancelled ->
                freezeDays?.run {
                    context.getString(m.J3)
                } ?: context.getString(m.l3)
            else ->
                context.getString(m.L3)
        }
    }

    internal fun UserSubscriptionsResponse.Subscription.getExpiredDate(context: Context): String {
        return when (status) {
            UserSubscriptionsResponse.Subscription.Status.Active ->
                when {
                    freezeDays != null -> context.getString(m.K3)
                    isMtsPrimeSub() -> context.getString(m.Z1, nextPurchase?.let { e_2.b(it) } ?: "")
                    isMtsSub() -> context.getString(m.a2, nextPurchase?.let { e_2.b(it) } ?: "")
                    else -> context.getString(m.X1, pricePeriod?.price?.valueFormatted ?: "", nextPurchase?.let { e_2.b(it) } ?: "")
                }
            // Cancelled shows the end of the period unless the item is frozen; every other status
            // uses m.P3 with the same endPeriod argument.
            UserSubscriptionsResponse.Subscription.Status.Cancelled -> when {
                freezeDays != null -> context.getString(m.K3)
                else -> context.getString(m.T3, endPeriod?.let { e_2.b(it) } ?: "")
            }
            else -> context.getString(m.P3, endPeriod?.let { e_2.b(it) } ?: "")
        }
    }

    private fun UserSubscriptionsResponse.Subscription.isMtsPrimeSub() =
        code == UserSubscriptionsResponse.Subscription.Code.mtsprime

    /**
     * This is internal, unlike the private mtsprime check, so other code in the module can call
     * it.
     */
    internal fun UserSubscriptionsResponse.Subscription.isMtsSub() =
        code == UserSubscriptionsResponse.Subscription.Code.mts
}
