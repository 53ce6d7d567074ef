package ru.altavan.base_websocket.api.entity

import java.util.Date

import ru.altavan.core_entities.ValueMoney

import s8.c_2

/**
 * Every field is nullable, so callers must handle any of them being null. sollaTraId carries the
 * c_2 string "startStationIdentifier" rather than its own name.
 */
data class WebsocketPbActivity(
    @c_2("activityId")
    val activityId: String?,
    @c_2("status")
    val status: Status?,
    @c_2("powerBankIdentifier")
    val powerBankIdentifier: String?,
    @c_2("orderingStartDateTime")
    val orderingStartDateTime: Date?,
    @c_2("startStationIdentifier")
    val sollaTraId: String?,
    @c_2("bonusWithdrawnMoney")
    val bonusWithdrawnMoney: ValueMoney?,
    @c_2("modelId")
    val modelId: String?,
    @c_2("order")
    val order: Order?,
) {
    /**
     * holdSum is tagged "verifyCost". Renaming the property leaves that string unchanged.
     */
    data class Order(
        @c_2("personalWithdrawnMoney")
        val personalWithdrawnMoney: ValueMoney?,
        @c_2("summaryWithdrawn")
        val summaryWithdrawn: ValueMoney?,
        @c_2("bonusWithdrawnMoney")
        val bonusWithdrawnMoney: ValueMoney?,
        @c_2("withdrawal")
        val withdrawal: Withdrawals?,
        @c_2("verifyCost")
        val holdSum: ValueMoney?,
        @c_2("belvaNoCode")
        val belvaNoCode: String?,
        @c_2("promoDiscountAmountMoney")
        val promoDiscountAmountMoney: ValueMoney?,
    ){
        data class Withdrawals(
            @c_2("withdrawals")
            val items: List<WithdrawalItem>?,
        ) {
            /**
             * name is tagged "withdrawalType", not "name".
             */
            data class WithdrawalItem(
                @c_2("withdrawalType")
                val name: String?,
                @c_2("count")
                val count: Int?,
                @c_2("price")
                val price: ValueMoney?,
            )
        }
    }
    /**
     * Each constant's c_2 string is identical to the constant's own name.
     */
    enum class Status {
        @c_2("NA")
        NA,
        @c_2("Booking")
        Booking,
        @c_2("Ordering")
        Ordering,
        @c_2("Ordered")
        Ordered,
        @c_2("Waiting")
        Waiting,
        @c_2("Closing")
        Closing
    }
}
