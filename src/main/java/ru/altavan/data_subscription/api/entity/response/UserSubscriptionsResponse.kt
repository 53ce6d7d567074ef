/*
 * Maps the JSON body of a user-subscriptions request, via Gson field names, into a list of
 * subscription entries, a list of keyed errors and a success flag. The outer class derives the
 * active subscription by scanning entries in order for the first one whose status counts as
 * active, and plusActivated reduces that to a boolean. Each Subscription bundles pricing, freeze
 * state, purchase history and informational lists that reuse types nested in
 * SubscriptionsPromoBannersResponse. Every property is declared nullable, so callers must handle
 * absent values at every level.
 */
package ru.altavan.data_subscription.api.entity.response

import java.util.Date
import ru.altavan.core_entities.DurationPeriod
import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName
import app.subscription4.CardBrand
import app.subscription4.SubscriptionTier

data class UserSubscriptionsResponse(
    @SerializedName("entries")
    val entries: List<Subscription>?,
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?,
) {
    /**
     * Recomputed on each access rather than cached. Yields null when entries is null, is empty or
     * has no entry with status Active or Cancelled; when several qualify, the earliest in list
     * order wins.
     */
    val activeSub: Subscription?
        get() = entries?.firstOrNull(Subscription::isStatusActive)

    /**
     * Worked case: entries with statuses [Expired, Cancelled] give true, because the Cancelled
     * entry satisfies isStatusActive; [Inactive] or a null entries list gives false.
     */
    fun plusActivated() = activeSub != null

    data class Subscription(
        @SerializedName("id")
        val id: String?,
        @SerializedName("country")
        val country: String?,
        @SerializedName("brand")
        val brand: String?,
        @SerializedName("code")
        val code: SubscriptionTier?,
        @SerializedName("customerId")
        val customerId: String?,
        @SerializedName("pricePeriod")
        val pricePeriod: PricePeriod?,
        @SerializedName("beforeFreezePricePeriod")
        val beforeFreezePricePeriod: BeforeFreezePricePeriod?,
        @SerializedName("shortDescription")
        val shortDescription: ShortDescription?,
        @SerializedName("endPeriod")
        val endPeriod: String?,
        @SerializedName("nextPurchase")
        val nextPurchase: String?,
        @SerializedName("lastPurchases")
        val lastPurchases: List<Purchase>?,
        @SerializedName("type")
        val type: Type?,
        @SerializedName("status")
        val status: Status?,
        @SerializedName("webViewLink")
        val webViewLink: String?,
        @SerializedName("isFreezed")
        val isFreezed: Boolean?,
        @SerializedName("isUnfreezed")
        val isUnfreezed: Boolean?,
        @SerializedName("freezeDays")
        val freezeDays: Int?,
        @SerializedName("shouldShowPremiumSubscriptionButtonSheet")
        val shouldShowPremiumSubscriptionButtonSheet: Boolean?,
        @SerializedName("billingOnTheOutside")
        val billingOnTheOutside: Boolean?,
        @SerializedName("freezePricePeriod")
        val freezePricePeriod: ValueMoney?,
        @SerializedName("endFreezeDate")
        val endFreezeDate: String?,
        @SerializedName("isExternalSubscription")
        val isExternalSubscription: Boolean?,
        @SerializedName("freezeCityPeriod")
        val freezeCityPeriod: FreezeCityPeriod?,
        @SerializedName("freezeStatus")
        val freezeStatus: FreezeStatus?,
        @SerializedName("isFreezedMtsBenefits")
        val isFreezedMtsBenefits: Boolean?,
        @SerializedName("howItWorksInformation")
        val howItWorksInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.HowItWorksInformation>?,
        @SerializedName("subscriptionBoostInformation")
        val subscriptionBoostInformation: List<String>?,
        @SerializedName("whyIsItNeededInformation")
        val whyIsItNeededInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.WhyIsItNeededInformation>?,
        @SerializedName("scootersInformation")
        val scootersInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.ScootersInformation>?,
        @SerializedName("powerbanksInformation")
        val powerbanksInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.PowerbanksInformation>?,
        @SerializedName("whatElseDoesInformation")
        val whatElseDoesInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.WhatElseDoesInformation>?,
        @SerializedName("subscriptionBenefitsInformation")
        val subscriptionBenefitsInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.SubscriptionBenefitsInformation>?,
        @SerializedName("subscriptionBenefitsOfFlowCancellationInformation")
        val subscriptionBenefitsOfFlowCancellationInformation: List<SubscriptionsPromoBannersResponse.SubscriptionInfo.SubscriptionBenefitsInformation>?,
        @SerializedName("isMigratedToBoost")
        val isMigratedToBoost: Boolean?,
    ) {
        // Compares enum names instead of the constants themselves, and treats Cancelled as active
        // alongside Active. A null status makes both comparisons null == String, so the result is
        // false.
        val isStatusActive get() = status?.name == Status.Active.name || status?.name == Status.Cancelled.name

        // One past charge on the subscription; cardType is the only property with a default, so
        // Kotlin callers may omit it, in which case it stays null.
        data class Purchase(
            @SerializedName("transactionId")
            val transactionId: String?,
            @SerializedName("date")
            val date: Date?,
            @SerializedName("amount")
            val amount: ValueMoney?,
            @SerializedName("lastCardNumbers")
            val lastCardNumbers: String?,
            @SerializedName("newReceiptId")
            val newReceiptId: String?,
            @SerializedName("cardType")
            val cardType: CardBrand? = null,
        )

        // The wire keys are start and end while the properties are startDate and endDate, so
        // renaming the properties does not change which JSON keys are read.
        data class FreezeCityPeriod(
            @SerializedName("start")
            val startDate: Date?,
            @SerializedName("end")
            val endDate: Date?,
        )

        data class BeforeFreezePricePeriod(
            @SerializedName("price")
            val price: ValueMoney?,
            @SerializedName("durationPeriod")
            val durationPeriod: DurationPeriod?,
        )

        // Each SerializedName fixes the exact JSON string Gson matches; a status string outside
        // these four is read by Gson as null, which then makes isStatusActive false.
        enum class Status {
            @SerializedName("Active")
            Active,
            @SerializedName("Inactive")
            Inactive,
            @SerializedName("Cancelled")
            Cancelled,
            @SerializedName("Expired")
            Expired,
        }

        // The wire value FreeActivation differs from the constant name FREE_ACTIVATION, so only
        // the annotation links them; any other type string leaves type null.
        enum class Type {
            @SerializedName("FreeActivation")
            FREE_ACTIVATION,
        }

        // Each constant is bound to an identical wire string; removing an annotation would still
        // match by constant name, but renaming a constant would then break parsing.
        enum class FreezeStatus {
            @SerializedName("HasFrozen")
            HasFrozen,
            @SerializedName("DefrostedByClient")
            DefrostedByClient,
            @SerializedName("DefrostedBySeasonStart")
            DefrostedBySeasonStart,
        }

        // Holds a default description plus optional per-language variants, each Translation
        // pairing a language string with its own text.
        data class ShortDescription(
            @SerializedName("description")
            val description: String?,
            @SerializedName("translation")
            val translation: List<Translation>?,
        ) {
            data class Translation(
                @SerializedName("language")
                val language: String?,
                @SerializedName("description")
                val description: String?
            )

        }
    }

    /**
     * One entry of the errors array: a key with a list of message strings for it, both nullable.
     */
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?,
    )
}
