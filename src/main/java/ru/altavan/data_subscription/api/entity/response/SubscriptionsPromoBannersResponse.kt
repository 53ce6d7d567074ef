/*
 * Describes the JSON body of a subscription promo-banner response as data classes that Gson fills
 * through the SerializedName keys. The top level holds a list of subscription entries, a list of
 * keyed error messages and a success flag. Each entry nests lists of image-and-text blocks,
 * benefit cards and an optional freeze-price period. Every property is nullable, so a key missing
 * from the JSON leaves null instead of failing the parse, and callers must null-check each level.
 */
package ru.altavan.data_subscription.api.entity.response

import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName
import app.subscription4.SubscriptionTier

/**
 * Nothing here ties the three fields to each other, so a payload with succeeded false can still
 * carry entries; any such rule is left to the caller.
 */
data class SubscriptionsPromoBannersResponse(
    @SerializedName("entries")
    val entries: List<SubscriptionInfo>?,
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?,
) {
    /**
     * Each error pairs one key with a list of messages, so a single key can report several
     * strings; an empty or null list is kept as parsed.
     */
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?,
    )

    /**
     * Both benefits lists use the SubscriptionBenefitsInformation shape, so one card type serves
     * the regular list and the flow-cancellation list.
     */
    data class SubscriptionInfo(
        @SerializedName("name")
        val name: SubscriptionTier?,
        @SerializedName("price")
        val price: ValueMoney?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("howItWorksInformation")
        val howItWorksInformation: List<HowItWorksInformation>?,
        @SerializedName("subscriptionBoostInformation")
        val subscriptionBoostInformation: List<String>?,
        @SerializedName("whyIsItNeededInformation")
        val whyIsItNeededInformation: List<WhyIsItNeededInformation>?,
        @SerializedName("scootersInformation")
        val scootersInformation: List<ScootersInformation>?,
        @SerializedName("powerbanksInformation")
        val powerbanksInformation: List<PowerbanksInformation>?,
        @SerializedName("whatElseDoesInformation")
        val whatElseDoesInformation: List<WhatElseDoesInformation>?,
        @SerializedName("subscriptionBenefitsInformation")
        val subscriptionBenefitsInformation: List<SubscriptionBenefitsInformation>?,
        @SerializedName("subscriptionBenefitsOfFlowCancellationInformation")
        val subscriptionBenefitsOfFlowCancellationInformation: List<SubscriptionBenefitsInformation>?,
        @SerializedName("superBoostMarketingInformation")
        val superBoostMarketingInformation: List<SuperBoostMarketingInformation>?,
        @SerializedName("freezePricePeriod")
        val freezePricePeriod: FreezePricePeriod?,
        @SerializedName("isExternalSubscription")
        val isExternalSubscription: Boolean?,
    ) {
        // Price and durationPeriod are nullable independently, so one can arrive without the
        // other.
        data class FreezePricePeriod(
            @SerializedName("price")
            val price: ValueMoney?,
            @SerializedName("durationPeriod")
            val durationPeriod: DurationPeriod?,
        )

        // This class and the other image-and-text classes below have the same fields but stay
        // separate types, so each list in SubscriptionInfo keeps its own element type.
        data class HowItWorksInformation(
            @SerializedName("image")
            val image: String?,
            @SerializedName("text")
            val text: String?,
        )

        data class PowerbanksInformation(
            @SerializedName("image")
            val image: String?,
            @SerializedName("text")
            val text: String?,
        )

        data class ScootersInformation(
            @SerializedName("image")
            val image: String?,
            @SerializedName("text")
            val text: String?,
        )

        data class SubscriptionBenefitsInformation(
            @SerializedName("title")
            val title: String?,
            @SerializedName("caption")
            val caption: String?,
            @SerializedName("image")
            val image: String?,
            @SerializedName("size")
            val size: Size?,
        ) {
            /**
             * Gson maps the JSON string to a constant through these SerializedName values; any
             * other string decodes size as null rather than throwing.
             */
            enum class Size {
                @SerializedName("FullSize")
                FullSize,

                @SerializedName("HalfSize")
                HalfSize,
            }
        }

        data class SuperBoostMarketingInformation(
            @SerializedName("image")
            val image: String?,
            @SerializedName("text")
            val text: String?,
        )

        data class WhatElseDoesInformation(
            @SerializedName("image")
            val image: String?,
            @SerializedName("text")
            val text: String?,
        )

        // Unlike the other image-and-text blocks, this one also carries a title.
        data class WhyIsItNeededInformation(
            @SerializedName("image")
            val image: String?,
            @SerializedName("title")
            val title: String?,
            @SerializedName("text")
            val text: String?,
        )
    }
}
