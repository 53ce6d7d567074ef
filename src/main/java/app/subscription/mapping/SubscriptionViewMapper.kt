/*
 * Converts subscription and promo-banner responses into view objects for the subscription
 * management screen, turning missing text into empty strings and a missing price into zeros.
 * buildSubscriptionView first reads the freeze permission and status from the DraneMexRepository.
 * That freeze status then drives both the mapped status and the isFreezed flag. buildTetrisData
 * and buildWhatElseData only read their own argument.
 */
package app.subscription.mapping

import app.auth2.AuthRepository
import app.datetime.DateFormatter
import app.datetime.FeatureFlags
import app.pricing.DraneMexRepository
import ru.altavan.base_subscriptions.api.entity.DraneMexStatus
import ru.altavan.core_entities.ValueMoney
import ru.altavan.data_subscription.api.entity.response.SubscriptionsPromoBannersResponse
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.SubscriptionView
import ru.altavan.feature_subscription.mts_premium.impl.management.presentation.entity.WhatElseDataView
import ru.altavan.feature_subscription.mts_premium.impl.management.tetris.entity.TetrisDataView

class SubscriptionViewMapper(
    private val endpointResolver: AuthRepository,
    private val draneMexInteractor: DraneMexRepository
) {
    /**
     * AfterFreezing overrides the response, so a subscription the server reports as Active shows
     * as Frozen once frozen. Otherwise each response status maps to the view status of the same
     * name, and null stays null.
     */
    private fun mapSubscriptionStatus(
        status: UserSubscriptionsResponse.Subscription.Status?,
        freezeStatus: SubscriptionView.ManagementFreezeStatus?
    ): SubscriptionView.Status? {
        return if (freezeStatus == SubscriptionView.ManagementFreezeStatus.AfterFreezing) {
            SubscriptionView.Status.Frozen
        } else {
            when (status) {
                null -> null
                UserSubscriptionsResponse.Subscription.Status.Active -> SubscriptionView.Status.Active
                UserSubscriptionsResponse.Subscription.Status.Inactive -> SubscriptionView.Status.Inactive
                UserSubscriptionsResponse.Subscription.Status.Cancelled -> SubscriptionView.Status.Cancelled
                UserSubscriptionsResponse.Subscription.Status.Expired -> SubscriptionView.Status.Expired
            }
        }
    }

    /**
     * Each size maps one-to-one, and null stays null instead of defaulting to either size.
     */
    private fun mapTetrisSize(
        size: SubscriptionsPromoBannersResponse.SubscriptionInfo.SubscriptionBenefitsInformation.Size?
    ): TetrisDataView.Size? {
        return when (size) {
            SubscriptionsPromoBannersResponse.SubscriptionInfo.SubscriptionBenefitsInformation.Size.FullSize -> TetrisDataView.Size.FullSize
            SubscriptionsPromoBannersResponse.SubscriptionInfo.SubscriptionBenefitsInformation.Size.HalfSize -> TetrisDataView.Size.HalfSize
            null -> null
        }
    }

    /**
     * A null argument still produces a view, with empty title, caption and image and a null size.
     */
    suspend fun buildTetrisData(
        benefitInformation: SubscriptionsPromoBannersResponse.SubscriptionInfo.SubscriptionBenefitsInformation?
    ): TetrisDataView {
        return TetrisDataView(
            title = benefitInformation?.title.orEmpty(),
            caption = benefitInformation?.caption.orEmpty(),
            image = benefitInformation?.image.orEmpty(),
            size = mapTetrisSize(benefitInformation?.size)
        )
    }

    /**
     * A null argument yields a view whose image and text are both empty strings.
     */
    suspend fun buildWhatElseData(
        whatElseDoesInformation: SubscriptionsPromoBannersResponse.SubscriptionInfo.WhatElseDoesInformation?
    ): WhatElseDataView {
        return WhatElseDataView(
            image = whatElseDoesInformation?.image.orEmpty(),
            text = whatElseDoesInformation?.text.orEmpty()
        )
    }

    suspend fun buildSubscriptionView(
        subscriptionResponse: UserSubscriptionsResponse.Subscription?
    ): SubscriptionView {
        // The repository's freeze status counts only when isFreezeAllowed returns true. When it
        // returns false, None, WillFreeze and HasFrozen all give null. The when has no else
        // branch, so adding a DraneMexStatus constant stops this from compiling until it is
        // mapped.
        val managementFreezeStatus: SubscriptionView.ManagementFreezeStatus? =
            if (draneMexInteractor.isFreezeAllowed()) {
                when (draneMexInteractor.getDraneMexStatus()) {
                    DraneMexStatus.None -> null
                    DraneMexStatus.WillFreeze -> SubscriptionView.ManagementFreezeStatus.BeforeFreezing
                    DraneMexStatus.HasFrozen -> SubscriptionView.ManagementFreezeStatus.AfterFreezing
                }
            } else {
                null
            }

        // The response's own isFreezed flag is used only when no management freeze status applies
        // and the toggle is on. For example, WillFreeze makes isFreezed false even if the response
        // says true, and a null response gives false.
        val isFrozen =
            managementFreezeStatus == null
                    && FeatureFlags.mtsToggle.isEnabled()
                    && subscriptionResponse?.isFreezed == true

        // A null response or price gives a ValueMoney of zero with empty culture and formatted
        // strings, rather than a null price. priceAfterUnFreeze comes from the repository, not the
        // response.
        return SubscriptionView(
            id = subscriptionResponse?.id.orEmpty(),
            pricePeriod = SubscriptionView.PricePeriod(
                period = subscriptionResponse?.pricePeriod?.durationPeriod,
                price = ValueMoney(
                    value = subscriptionResponse?.pricePeriod?.price?.value ?: 0.toBigDecimal(),
                    culture = subscriptionResponse?.pricePeriod?.price?.culture.orEmpty(),
                    value100 = subscriptionResponse?.pricePeriod?.price?.value100 ?: 0L,
                    valueFormatted = subscriptionResponse?.pricePeriod?.price?.getUnsignedFormatted()
                        .orEmpty(),
                    valueFormattedWithoutZero = subscriptionResponse?.pricePeriod?.price?.valueFormattedWithoutZero.orEmpty()
                )
            ),
            lastPurchases = subscriptionResponse?.lastPurchases.orEmpty(),
            endPeriod = subscriptionResponse?.endPeriod.orEmpty(),
            nextPurchase = subscriptionResponse?.nextPurchase.orEmpty(),
            status = mapSubscriptionStatus(subscriptionResponse?.status, managementFreezeStatus),
            isFreezed = isFrozen,
            managementFreezeStatus = managementFreezeStatus,
            endFreezeDate = subscriptionResponse?.endFreezeDate,
            endFreezeDateNew = subscriptionResponse?.freezeCityPeriod?.endDate?.let { DateFormatter.formatDate(it) }
                .orEmpty(),
            startFreezeDateNew = subscriptionResponse?.freezeCityPeriod?.startDate?.let {
                // The start date uses the short format while the end date uses formatDate. A
                // missing freeze period or date becomes an empty string, whereas endFreezeDate is
                // passed through unformatted and may be null.
                DateFormatter.formatShortDate(
                    it
                )
            }.orEmpty(),
            priceAfterUnFreeze = draneMexInteractor.getFreezeMessage()
        )
    }
}
