/*
 * Gson-mapped data classes describe a power bank activity: the outer class carries identifiers,
 * status, start time and bonus money, and nests an Order with its money breakdown and a list of
 * withdrawal items. The SerializedName keys fix the JSON names, so Kotlin properties can be
 * renamed without changing the wire format.
 */
package ru.altavan.base_websocket.api.entity

import java.util.Date

import ru.altavan.core_entities.ValueMoney

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle any of them being null. sollaTraId carries the
 * SerializedName string "startStationIdentifier" rather than its own name.
 */
data class WebsocketPbActivity(
    @SerializedName("activityId")
    val activityId: String?,
    @SerializedName("status")
    val status: Status?,
    @SerializedName("powerBankIdentifier")
    val powerBankIdentifier: String?,
    @SerializedName("orderingStartDateTime")
    val orderingStartDateTime: Date?,
    @SerializedName("startStationIdentifier")
    val sollaTraId: String?,
    @SerializedName("bonusWithdrawnMoney")
    val bonusWithdrawnMoney: ValueMoney?,
    @SerializedName("modelId")
    val modelId: String?,
    @SerializedName("order")
    val order: Order?,
) {
    /**
     * Order groups the order's money figures. holdSum is read from the "verifyCost" key, and an
     * absent "order" object leaves the outer field null.
     */
    data class Order(
        @SerializedName("personalWithdrawnMoney")
        val personalWithdrawnMoney: ValueMoney?,
        @SerializedName("summaryWithdrawn")
        val summaryWithdrawn: ValueMoney?,
        @SerializedName("bonusWithdrawnMoney")
        val bonusWithdrawnMoney: ValueMoney?,
        @SerializedName("withdrawal")
        val withdrawal: Withdrawals?,
        @SerializedName("verifyCost")
        val holdSum: ValueMoney?,
        @SerializedName("belvaNoCode")
        val belvaNoCode: String?,
        @SerializedName("promoDiscountAmountMoney")
        val promoDiscountAmountMoney: ValueMoney?,
    ){
        /**
         * Wraps the array under "withdrawals", so items can be null as well as empty, and callers
         * need to check both.
         */
        data class Withdrawals(
            @SerializedName("withdrawals")
            val items: List<WithdrawalItem>?,
        ) {
            /**
             * The withdrawalType key lands in name. count and price are stored separately, and
             * nothing here multiplies them.
             */
            data class WithdrawalItem(
                @SerializedName("withdrawalType")
                val name: String?,
                @SerializedName("count")
                val count: Int?,
                @SerializedName("price")
                val price: ValueMoney?,
            )
        }
    }
    /**
     * Each constant's SerializedName string is identical to the constant's own name.
     */
    enum class Status {
        /**
         * Gson matches these strings exactly when reading status, and an unrecognised status
         * string becomes null rather than any of these constants.
         */
        @SerializedName("NA")
        NA,
        @SerializedName("Booking")
        Booking,
        @SerializedName("Ordering")
        Ordering,
        @SerializedName("Ordered")
        Ordered,
        @SerializedName("Waiting")
        Waiting,
        @SerializedName("Closing")
        Closing
    }
}
