/*
 * Database record of a profile's bonus and deposit balances, rate limits and last purchase, with
 * every field but id nullable. Bonuses keeps its preformatted string private, so callers read it
 * only through its three formatting methods.
 */
package ru.altavan.core_database.api.entity

import ru.altavan.app.utils.RateUtil

data class ProfileBonusesDatabaseEntity(
    val id: String,
    val bonuses: Bonuses?,
    val deposit: Bonuses?,
    val maxRateLimit: Int?,
    val maxRateForDeposit: Int?,
    val depositPackageId: String?,
    val enrollBonusesOnlyAfterSeconds: Int?,
    val rateFreeSeconds: Int?,
    val depositAutoRefundDays: Int?,
    val cloudPaymentsPublicId: String?,
    val bonusAccountLimit: Int?,
    val lastPurchase: LastPurchase?
) {
    data class LastPurchase(
        val amount: Bonuses?,
        val dateTimeUtc: String?,
        val vendorId: String?
    )

    data class Bonuses(
        val value: Double = 0.0,
        val culture: String = "Ru",
        val value100: Int = 0,
        private val valueFormatted: String = "0"
    ) {
        fun cropFractional(): String = RateUtil().removeHundredths(valueFormatted)

        fun getValueFormatted(removeSpace: Boolean = false): String = RateUtil().removeZeros(valueFormatted, removeSpace)

        /**
         * Cuts at the first comma when there is one, otherwise at the first space; with neither,
         * substringBefore returns the whole string. Example: "12,50 x" gives "12".
         */
        fun getValueFormattedWithoutCurrency(): String {
            return if (valueFormatted.contains(',')) {
                valueFormatted.substringBefore(',')
            } else {
                valueFormatted.substringBefore(' ')
            }
        }
    }
}
