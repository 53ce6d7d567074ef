/*
 * Holds an order's payment breakdown as Gson reads it from JSON, with @SerializedName binding each
 * property to its JSON key. Most amounts are ValueMoney, and the class nests one subscription
 * record and a list of minute-pass records.
 */
package ru.altavan.data_orders.api.entity.response

import ru.altavan.core_entities.ValueMoney
import app.subscription4.SubscriptionTier
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null instead of failing, and
 * callers must null-check each amount. Note that mtsCashbackCredited is a plain Int while the
 * other cashback amounts are ValueMoney.
 */
data class OrderPaymentInfoResponse(
    @SerializedName("orderId") val orderId:String?,
    @SerializedName("isNotFullPaymentData") val isNotFullPaymentData:Boolean?,
    @SerializedName("bonusWithdrawn") val bonusWithdrawn:ValueMoney?,
    @SerializedName("personalWithdrawn") val personalWithdrawn:ValueMoney?,
    @SerializedName("summaryWithdrawn") val summaryWithdrawn:ValueMoney?,
    @SerializedName("insurance") val insurance:ValueMoney?,
    @SerializedName("overrunCost") val overrunCost:ValueMoney?,
    @SerializedName("activation") val activation:ValueMoney?,
    @SerializedName("rateType") val rateType: RateType?,
    @SerializedName("rateWithdrawn") val rateWithdrawn: ValueMoney?,
    @SerializedName("subscription") val subscription:Subscription?,
    @SerializedName("tripPassInfo") val tripPassInfo: SolteTiaInfoResponse?,
    @SerializedName("unHold") val unHold:ValueMoney?,
    @SerializedName("mtsCashbackCredited") val mtsCashbackCredited:Int?,
    @SerializedName("cashbackCredited") val cashbackCredited:ValueMoney?,
    @SerializedName("belvaNoCode") val belvaNoCode:String?,
    @SerializedName("promoDiscountAmount") val promoDiscountAmount:ValueMoney?,
    @SerializedName("mtsCashbackWithdrawn") val mtsCashbackWithdrawn:ValueMoney?,
    @SerializedName("minutePassInfos") val minutePassInfos:List<MinutePassInfo>?,
){
    /**
     * The name property is read as a SubscriptionTier. Its null default only applies when the
     * object is built in Kotlin, since a missing key leaves it null either way.
     */
    data class Subscription(
        @SerializedName("subscriptionId") val subscriptionId:String?,
        @SerializedName("name") val name: SubscriptionTier?=null,
        @SerializedName("provider") val provider:String?,
    )
    /**
     * There is one entry per minute pass. For example, totalFreeMinutes 30 and usedFreeMinutes 12
     * leave 18, though no remainder is computed here.
     */
    data class MinutePassInfo(
        @SerializedName("customerMinutePassId") val customerMinutePassId:String?,
        @SerializedName("totalFreeMinutes") val totalFreeMinutes:Int?,
        @SerializedName("minutePassId") val minutePassId:String?,
        @SerializedName("usedFreeMinutes") val usedFreeMinutes:Int?,
    )
}
