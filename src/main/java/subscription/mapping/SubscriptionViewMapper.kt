/*
 * Converts nullable subscription responses into view models, replacing each missing value with an
 * empty string, zero, an empty list or null, so every view object is still built from partial
 * data. toSubscriptionView maps one subscription and uses mapStatus to turn the response status
 * into the view status. toBoostMigrationView builds the migration view from a boost offer
 * response's data. The old price comes from mtsSubscription, while the new price, info lists, next
 * purchase texts and free days come from obdaTia. The mapper keeps no state, so its methods can be
 * called in any order.
 */
package subscription.mapping

import app.datetime.DateFormatter as DateFormatter2
import ru.altavan.core_entities.ValueMoney
import ru.altavan.data_subscription.api.entity.response.BoostOfferInfoResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.feature_subscription.boost.impl.entity.SymeLixMigrationView
import ru.altavan.feature_subscription.boost.impl.entity.SubscriptionView
import java.math.BigDecimal

class SubscriptionViewMapper {

    /**
     * A null subscription still yields a view, with an empty id, a zero price, an empty purchase
     * list and a null period and status. valueShortFormatted is filled from getUnsignedFormatted()
     * rather than from a stored field.
     */
    fun toSubscriptionView(subscriptionResponse: UserSubscriptionsResponse.Subscription?) =
        SubscriptionView(
            id = subscriptionResponse?.id ?: "",
            pricePeriod = SubscriptionView.PricePeriod(
                period = subscriptionResponse?.pricePeriod?.durationPeriod,
                price = ValueMoney(
                    value = subscriptionResponse?.pricePeriod?.price?.value
                        ?: BigDecimal(0.0),
                    culture = subscriptionResponse?.pricePeriod?.price?.culture ?: "",
                    value100 = subscriptionResponse?.pricePeriod?.price?.value100 ?: 0,
                    valueFormatted = subscriptionResponse?.pricePeriod?.price?.valueFormatted ?: "",
                    valueShortFormatted = subscriptionResponse?.pricePeriod?.price?.getUnsignedFormatted() ?: "",
                    valueFormattedWithoutZero = subscriptionResponse?.pricePeriod?.price?.valueFormattedWithoutZero ?: ""
                )
            ),
            lastPurchases = subscriptionResponse?.lastPurchases ?: listOf(),
            endPeriod = subscriptionResponse?.endPeriod ?: "",
            nextPurchase = subscriptionResponse?.nextPurchase ?: "",
            status = mapStatus(subscriptionResponse?.status)
        )

    private fun mapStatus(status: UserSubscriptionsResponse.Subscription.Status?) =
        when (status) {
            // A missing status is passed through as null rather than mapped to any view status.
            null -> null
            UserSubscriptionsResponse.Subscription.Status.Expired -> SubscriptionView.Status.Expired
            UserSubscriptionsResponse.Subscription.Status.Active -> SubscriptionView.Status.Active
            UserSubscriptionsResponse.Subscription.Status.Inactive -> SubscriptionView.Status.Inactive
            UserSubscriptionsResponse.Subscription.Status.Cancelled -> SubscriptionView.Status.Cancelled
        }

    fun toBoostMigrationView(boostOfferInfoResponse: BoostOfferInfoResponse): SymeLixMigrationView {
        val boostOfferInfo = boostOfferInfoResponse.data

        val infoListForSubscription = arrayListOf<String>()
        infoListForSubscription.add(boostOfferInfo?.obdaTia?.subscriptionSuperBoostInformation?.getOrNull(0) ?: "")
        infoListForSubscription.add(boostOfferInfo?.obdaTia?.subscriptionSuperBoostInformation?.getOrNull(1) ?: "")
        infoListForSubscription.add(boostOfferInfo?.obdaTia?.subscriptionSuperBoostInformation?.getOrNull(2) ?: "")

        // Both information lists are passed through unchanged, or as empty lists when data,
        // obdaTia or the list itself is missing.
        return SymeLixMigrationView(
            boostInformationView = SymeLixMigrationView.BoostInformationView(
                boostOfferInfo?.obdaTia?.subscriptionBoostInformation ?: listOf()
            ),
            superBoostInformationView = SymeLixMigrationView.SuperBoostInformationView(
                boostOfferInfo?.obdaTia?.subscriptionSuperBoostInformation ?: listOf()
            ),
            oldPricePeriod = SubscriptionView.PricePeriod(
                period = boostOfferInfo?.mtsSubscription?.pricePeriod?.durationPeriod,
                price = ValueMoney(
                    value = boostOfferInfo?.mtsSubscription?.pricePeriod?.price?.value
                        ?: BigDecimal(0.0),
                    culture = boostOfferInfo?.mtsSubscription?.pricePeriod?.price?.culture ?: "",
                    value100 = boostOfferInfo?.mtsSubscription?.pricePeriod?.price?.value100 ?: 0,
                    valueFormatted = boostOfferInfo?.mtsSubscription?.pricePeriod?.price?.valueFormatted ?: "",
                    valueShortFormatted = boostOfferInfo?.mtsSubscription?.pricePeriod?.price?.getUnsignedFormatted() ?: "",
                    valueFormattedWithoutZero = boostOfferInfo?.mtsSubscription?.pricePeriod?.price?.valueFormattedWithoutZero ?: ""
                )
            ),
            newPricePeriod = SubscriptionView.PricePeriod(
                period = boostOfferInfo?.obdaTia?.pricePeriod?.durationPeriod,
                price = ValueMoney(
                    value = boostOfferInfo?.obdaTia?.pricePeriod?.price?.value
                        ?: BigDecimal(0.0),
                    culture = boostOfferInfo?.obdaTia?.pricePeriod?.price?.culture ?: "",
                    value100 = boostOfferInfo?.obdaTia?.pricePeriod?.price?.value100 ?: 0,
                    valueFormatted = boostOfferInfo?.obdaTia?.pricePeriod?.price?.valueFormatted ?: "",
                    valueShortFormatted = boostOfferInfo?.obdaTia?.pricePeriod?.price?.getUnsignedFormatted() ?: "",
                    valueFormattedWithoutZero = boostOfferInfo?.obdaTia?.pricePeriod?.price?.valueFormattedWithoutZero ?: ""
                )
            ),
            nextPurchaseText = boostOfferInfo?.obdaTia?.nextPurchaseUtc?.let {
                // nextPurchaseUtc is formatted twice, as a date here and with formatTime below.
                // Both texts become "" when the timestamp is absent.
                DateFormatter2.formatDate(it)
            } ?: "",
            nextPurchaseYearText = boostOfferInfo?.obdaTia?.nextPurchaseUtc?.let {
                DateFormatter2.formatTime(it)
            } ?: "",
            freeDays = boostOfferInfo?.obdaTia?.freeDays ?: 0
        )
    }
}
