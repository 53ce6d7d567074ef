/*
 * Bonus-account profile combining bonus and deposit balances, rate limits, time settings in
 * seconds or days, a payment public id and the last purchase; every property except lastPurchase
 * has a default.
 */
package ru.altavan.app.data.api.model

class BonusesProfileResponse(
    val bonuses: BonusesResponse = BonusesResponse(),
    val deposit: BonusesResponse = BonusesResponse(),
    val maxRateLimit: Int = 3,
    val maxRateForDeposit: Int = 0,
    val depositPackageId: String? = null,

    val enrollBonusesOnlyAfterSeconds: Int = 0,
    val rateFreeSeconds: Int = 0,
    val depositAutoRefundDays: Int = 0,
    val cloudPaymentsPublicId: String = "",

    val bonusAccountLimit: Int = 0,
    val lastPurchase: LastPurchaseResponse?
)
