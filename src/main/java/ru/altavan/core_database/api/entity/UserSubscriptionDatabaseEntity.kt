/*
 * Holds one user's subscription record for the database layer, with nested value types for price
 * periods, money amounts, purchases and translated descriptions, and enums that bound the code,
 * type, status and card type. Nearly every field is nullable; only id and the purchase list are
 * required.
 */
package ru.altavan.core_database.api.entity

import java.util.Date

data class UserSubscriptionDatabaseEntity(
    val id: String,
    val country: String?,
    val brand: String?,
    val code: Code?,
    val customerId: String?,
    val pricePeriod: PricePeriod?,
    val shortDescription: ShortDescription?,
    val endPeriod: String?,
    val nextPurchase: String?,
    val lastPurchases: List<Purchase>,
    val type: Type?,
    val status: Status?,
    val webViewLink: String?,
    val isFreezed: Boolean?,
    val isUnfreezed: Boolean?,
    val freezeDays: Int?,
    val billingOnTheOutside: Boolean?,
    val shouldShowPremiumSubscriptionButtonSheet: Boolean?
) {
    enum class Code {
        plus, mtsprime, mts, city
    }

    data class Purchase(
        val date: Date?,
        val amount: ValueMoney?,
        val lastCardNumbers: String?,
        val receiptReference: String?,
        val cardType: CardType?
    )

    enum class Type {
        FREE_ACTIVATION
    }

    /**
     * isStatusActive compares these constant names as strings, so renaming Active or Cancelled
     * changes its result.
     */
    enum class Status {
        Active, Inactive, Cancelled, Expired
    }

    enum class CardType {
        MIR, MASTERCARD, VISA, SBERPAY, HUMO, UZCARD, TINKOFFPAY
    }

    data class PricePeriod(
        val period: String?,
        val price: ValueMoney?
    )

    /**
     * Raw and formatted amounts are stored side by side; nothing here derives one from another.
     */
    data class ValueMoney(
        val value: Double?,
        val culture: String?,
        val value100: Double?,
        val valueFormattedWithoutZero: String?,
        val valueFormatted: String?
    )

    data class ShortDescription(
        val description: String?,
        val translation: List<Translation>?
    ) {
        data class Translation(
            val language: String?,
            val description: String?
        )
    }

    /**
     * Cancelled counts as active alongside Active; Inactive, Expired and a null status all give
     * false.
     */
    fun isStatusActive(): Boolean {
        return this.status?.name == "Active" || this.status?.name == "Cancelled"
    }
}
