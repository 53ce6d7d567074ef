package ru.altavan.data_orders.api.entity.response

import ru.altavan.core_entities.ValueMoney
import app.subscription4.SubscriptionTier
import s8.c_2

/**
 * Every field is nullable and has no default, so any value may be missing and callers must handle
 * null. mtsCashbackCredited is a plain Int, unlike the ValueMoney amounts beside it.
 */
data class OrderPaymentInfoResponse(
    @c_2("orderId") val orderId:String?,
    @c_2("isNotFullPaymentData") val isNotFullPaymentData:Boolean?,
    @c_2("bonusWithdrawn") val bonusWithdrawn:ValueMoney?,
    @c_2("personalWithdrawn") val personalWithdrawn:ValueMoney?,
    @c_2("summaryWithdrawn") val summaryWithdrawn:ValueMoney?,
    @c_2("insurance") val insurance:ValueMoney?,
    @c_2("overrunCost") val overrunCost:ValueMoney?,
    @c_2("activation") val activation:ValueMoney?,
    @c_2("rateType") val rateType: RateType?,
    @c_2("rateWithdrawn") val rateWithdrawn: ValueMoney?,
    @c_2("subscription") val subscription:Subscription?,
    @c_2("tripPassInfo") val tripPassInfo: SolteTiaInfoResponse?,
    @c_2("unHold") val unHold:ValueMoney?,
    @c_2("mtsCashbackCredited") val mtsCashbackCredited:Int?,
    @c_2("cashbackCredited") val cashbackCredited:ValueMoney?,
    @c_2("belvaNoCode") val belvaNoCode:String?,
    @c_2("promoDiscountAmount") val promoDiscountAmount:ValueMoney?,
    @c_2("mtsCashbackWithdrawn") val mtsCashbackWithdrawn:ValueMoney?,
    @c_2("minutePassInfos") val minutePassInfos:List<MinutePassInfo>?,
){
    /**
     * name alone defaults to null, so it may be omitted when constructing; the other fields must
     * still be passed.
     */
    data class Subscription(
        @c_2("subscriptionId") val subscriptionId:String?,
        @c_2("name") val name: SubscriptionTier?=null,
        @c_2("provider") val provider:String?,
    )
    /**
     * Nothing here requires usedFreeMinutes to stay within totalFreeMinutes.
     */
    data class MinutePassInfo(
        @c_2("customerMinutePassId") val customerMinutePassId:String?,
        @c_2("totalFreeMinutes") val totalFreeMinutes:Int?,
        @c_2("minutePassId") val minutePassId:String?,
        @c_2("usedFreeMinutes") val usedFreeMinutes:Int?,
    )
}
