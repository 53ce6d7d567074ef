package ru.altavan.data_subscription.api.entity.response

import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_entities.ValueMoney
import s8.c_2
import app.subscription4.SubscriptionTier

/**
 * Every field is nullable, so a null succeeded is neither true nor false and must be checked
 * explicitly rather than treated as failure or success.
 */
data class SubscriptionsPromoBannersResponse(
    @c_2("entries")
    val entries: List<SubscriptionInfo>?,
    @c_2("errors")
    val errors: List<Error>?,
    @c_2("succeeded")
    val succeeded: Boolean?,
) {
    /**
     * One key may carry several messages in value, and either part may be null.
     */
    data class Error(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: List<String>?,
    )

    data class SubscriptionInfo(
        @c_2("name")
        val name: SubscriptionTier?,
        @c_2("price")
        val price: ValueMoney?,
        @c_2("title")
        val title: String?,
        @c_2("howItWorksInformation")
        val howItWorksInformation: List<HowItWorksInformation>?,
        @c_2("subscriptionBoostInformation")
        val subscriptionBoostInformation: List<String>?,
        @c_2("whyIsItNeededInformation")
        val whyIsItNeededInformation: List<WhyIsItNeededInformation>?,
        @c_2("scootersInformation")
        val scootersInformation: List<ScootersInformation>?,
        @c_2("powerbanksInformation")
        val powerbanksInformation: List<PowerbanksInformation>?,
        @c_2("whatElseDoesInformation")
        val whatElseDoesInformation: List<WhatElseDoesInformation>?,
        @c_2("subscriptionBenefitsInformation")
        val subscriptionBenefitsInformation: List<SubscriptionBenefitsInformation>?,
        @c_2("subscriptionBenefitsOfFlowCancellationInformation")
        val subscriptionBenefitsOfFlowCancellationInformation: List<SubscriptionBenefitsInformation>?,
        @c_2("superBoostMarketingInformation")
        val superBoostMarketingInformation: List<SuperBoostMarketingInformation>?,
        @c_2("freezePricePeriod")
        val freezePricePeriod: FreezePricePeriod?,
        @c_2("isExternalSubscription")
        val isExternalSubscription: Boolean?,
    ) {
        // Price and durationPeriod are nullable independently; a period may arrive with only one
        // of them.
        data class FreezePricePeriod(
            @c_2("price")
            val price: ValueMoney?,
            @c_2("durationPeriod")
            val durationPeriod: DurationPeriod?,
        )

        // The image-and-text types below share this shape but are separate types, so changing one
        // leaves the others unchanged.
        data class HowItWorksInformation(
            @c_2("image")
            val image: String?,
            @c_2("text")
            val text: String?,
        )

        data class PowerbanksInformation(
            @c_2("image")
            val image: String?,
            @c_2("text")
            val text: String?,
        )

        data class ScootersInformation(
            @c_2("image")
            val image: String?,
            @c_2("text")
            val text: String?,
        )

        // This type is shared by subscriptionBenefitsInformation and
        // subscriptionBenefitsOfFlowCancellationInformation, so a change here affects both lists.
        data class SubscriptionBenefitsInformation(
            @c_2("title")
            val title: String?,
            @c_2("caption")
            val caption: String?,
            @c_2("image")
            val image: String?,
            @c_2("size")
            val size: Size?,
        ) {
            /**
             * Only these two sizes exist, and size itself is nullable, so callers need a case for
             * a missing size.
             */
            enum class Size {
                @c_2("FullSize")
                FullSize,

                @c_2("HalfSize")
                HalfSize,
            }
        }

        data class SuperBoostMarketingInformation(
            @c_2("image")
            val image: String?,
            @c_2("text")
            val text: String?,
        )

        data class WhatElseDoesInformation(
            @c_2("image")
            val image: String?,
            @c_2("text")
            val text: String?,
        )

        data class WhyIsItNeededInformation(
            @c_2("image")
            val image: String?,
            @c_2("title")
            val title: String?,
            @c_2("text")
            val text: String?,
        )
    }
}
