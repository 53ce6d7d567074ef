package ru.altavan.data_subscription.api.entity.response

import java.util.Date
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_entities.ValueMoney
import s8.c_2
import app.subscription4.CardBrand
import app.subscription4.SubscriptionTier

/**
 * Every field is nullable, so callers must handle a missing entries list, errors list or succeeded
 * flag.
 */
data class UserSubscriptionsResponse(
    @c_2("entries")
    val entries: List<Subscription>?,
    @c_2("errors")
    val errors: List<Error>?,
    @c_2("succeeded")
    val succeeded: Boolean?,
) {
    /**
     * The first entry whose status is Active or Cancelled, in list order, so the server's ordering
     * decides which subscription wins when several qualify. Null if entries is null or empty, or
     * none match.
     */
    val activeSub: Subscription?
        get() = entries?.firstOrNull(Subscription::isStatusActive)

    /**
     * Also true for a Cancelled subscription, because activeSub counts Cancelled as active.
     */
    fun plusActivated() = activeSub != null

    /**
     * Every field here can be null, so code reading one must handle its absence.
     */
    data class Subscription(
        @c_2("id")
        val id: String?,
        @c_2("country")
        val country: String?,
        @c_2("brand")
        val brand: String?,
        @c_2("code")
        val code: SubscriptionTier?,
        @c_2("customerId")
        val customerId: String?,
        @c_2("pricePeriod")
        val pricePeriod: PricePeriod?,
        @c_2("beforeFreezePricePeriod")
        val beforeFreezePricePeriod: BeforeFreezePricePeriod?,
        @c_2("shortDescription")
        val shortDescription: ShortDescription?,
        @c_2("endPeriod")
        val endPeriod: String?,
        @c_2("nextPurchase")
        val nextPurchase: String?,
        @c_2("lastPurchases")
        val lastPurchases: List<Purchase>?,
        @c_2("type")
        val type: Type?,
        @c_2("status")
        val status: Status?,
        @c_2("webViewLink")
        val webViewLink: String?,
        @c_2("isFreezed")
        val isFreezed: Boolean?,
        @c_2("isUnfreezed")
        val isUnfreezed: Boolean?,
        @c_2("freezeDays")
        val freezeDays: Int?,
        @c_2("shouldShowPremiumSubscriptionButtonSheet")
        val shouldShowPremiumSubscriptionButtonSheet: Boolean?,
        @c_2("billingOnTheOutside")
        val billingOnTheOutside: Boolean?,
        @c_2("freezePricePeriod")
        val freezePricePeriod: ValueMoney?,
        @c_2("endFreezeDate")
        val endFreezeDate: String?,
        @c_2("isExternalSubscription")
        val isExternalSubscription: Boolean?,
        @c_2("freezeCityPeriod")
        val freezeCityPeriod: FreezeCityPeriod?,
        @c_2("freezeStatus")
        val freezeStatus: FreezeStatus?,
        @c_2("isFreezedMtsBenefits")
        val isFreezedMtsBenefits: Boolean?,
        @c_2("howItWorksInformation")
        val howItWorksInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.HowItWorksInformation>?,
        @c_2("subscriptionBoostInformation")
        val subscriptionBoostInformation: List<String>?,
        @c_2("whyIsItNeededInformation")
        val whyIsItNeededInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.WhyIsItNeededInformation>?,
        @c_2("scootersInformation")
        val scootersInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.ScootersInformation>?,
        @c_2("powerbanksInformation")
        val powerbanksInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.PowerbanksInformation>?,
        @c_2("whatElseDoesInformation")
        val whatElseDoesInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.WhatElseDoesInformation>?,
        @c_2("subscriptionBenefitsInformation")
        val subscriptionBenefitsInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.SubscriptionBenefitsInformation>?,
        @c_2("subscriptionBenefitsOfFlowCancellationInformation")
        val subscriptionBenefitsOfFlowCancellationInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.SubscriptionBenefitsInformation>?,
        @c_2("isMigratedToBoost")
        val isMigratedToBoost: Boolean?,
    ) {
        // Cancelled counts as active here, and both activeSub and plusActivated depend on that. A
        // null status gives false, because null never equals a name. Comparing names gives the
        // same result as comparing the enum constants, and adding a new status has no effect here
        // unless it is added to this check.
        val isStatusActive get() = status?.name == Status.Active.name || status?.name == Status.Cancelled.name

        // cardType defaults to null, so a Purchase can be built without a card brand.
        data class Purchase(
            @c_2("transactionId")
            val transactionId: String?,
            @c_2("date")
            val date: Date?,
            @c_2("amount")
            val amount: ValueMoney?,
            @c_2("lastCardNumbers")
            val lastCardNumbers: String?,
            @c_2("newReceiptId")
            val newReceiptId: String?,
            @c_2("cardType")
            val cardType: CardBrand? = null,
        )

        data class FreezeCityPeriod(
            @c_2("start")
            val startDate: Date?,
            @c_2("end")
            val endDate: Date?,
        )

        data class BeforeFreezePricePeriod(
            @c_2("price")
            val price: ValueMoney?,
            @c_2("durationPeriod")
            val durationPeriod: DurationPeriod?,
        )

        enum class Status {
            @c_2("Active")
            Active,
            @c_2("Inactive")
            Inactive,
            @c_2("Cancelled")
            Cancelled,
            @c_2("Expired")
            Expired,
        }

        enum class Type {
            @c_2("FreeActivation")
            FREE_ACTIVATION,
        }

        enum class FreezeStatus {
            @c_2("HasFrozen")
            HasFrozen,
            @c_2("DefrostedByClient")
            DefrostedByClient,
            @c_2("DefrostedBySeasonStart")
            DefrostedBySeasonStart,
        }

        data class ShortDescription(
            @c_2("description")
            val description: String?,
            @c_2("translation")
            val translation: List<Translation>?,
        ) {
            data class Translation(
                @c_2("language")
                val language: String?,
                @c_2("description")
                val description: String?
            )

        }
    }

    /**
     * One key can carry several messages in value, and value itself may be null.
     */
    data class Error(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: List<String>?,
    )
}
