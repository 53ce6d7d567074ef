/*
 * Gson turns this purchase request into JSON, with each key taken from its @SerializedName. All
 * four fields are nullable, so a caller may leave any of them null. The nested enum gives the
 * purchase scenario, and each constant is written as a string equal to its own name.
 */
package ru.altavan.data_subscription.api.entity.request

import com.google.gson.annotations.SerializedName
import ru.altavan.core_entities.DurationPeriod

data class SubscriptionBuyRequestBody(
    @SerializedName("subscriptionId")
    val subscriptionId: String?,

    @SerializedName("purchaseScenario")
    val purchaseScenario: PurchaseScenario?,

    @SerializedName("isTrial")
    val isTrial: Boolean?,

    @SerializedName("durationPeriod")
    val durationPeriod: DurationPeriod?
) {
    enum class PurchaseScenario {
        @SerializedName("Carousel")
        Carousel,
        @SerializedName("PromoBannerOnTheMap")
        PromoBannerOnTheMap,
        @SerializedName("PromoLandingThroughFakeTariff")
        PromoLandingThroughFakeTariff,
        @SerializedName("PromoLandingThroughPerMinuteTariff")
        PromoLandingThroughPerMinuteTariff,
        @SerializedName("BubbleOnTheMap")
        BubbleOnTheMap,
        @SerializedName("PromoLandingThroughPowerbankFakeTariffSteps")
        PromoLandingThroughPowerbankFakeTariffSteps,
        @SerializedName("Deeplink")
        Deeplink,
        @SerializedName("Referral")
        Referral,
        @SerializedName("PromoLandingThroughFakeMinutePassTariff")
        PromoLandingThroughFakeMinutePassTariff,
        @SerializedName("BuyMinutesPackage")
        BuyMinutesPackage,
        @SerializedName("BuyMinutesPackageAndSubscriptionBundle")
        BuyMinutesPackageAndSubscriptionBundle,
        @SerializedName("BuyPackageByVelvaZo")
        BuyPackageByVelvaZo,
        @SerializedName("RentEndBannerPurchaseScenario")
        RentEndBannerPurchaseScenario
    }
}
