package ru.altavan.data_payment.api.entity

import ru.altavan.core_entities.ValueMoney
import s8.c_2
import java.util.Date

/**
 * Every field is nullable, so an absent value arrives as null rather than failing. This is not a
 * data class, so equality is by identity and there is no copy.
 */
class BonusesProfileResponse(
    @c_2("bonuses") val bonuses: ValueMoney?,
    @c_2("burningBonuses") val burningBonuses: List<BonusBurn>?,
    @c_2("burningBonusesAmount") val burningBonusesAmount: ValueMoney?,
    @c_2("deposit") val deposit: ValueMoney?,
    @c_2("maxRateLimit") val maxRateLimit: Int?,
    @c_2("maxRateForDeposit") val maxRateForDeposit: Int?,
    @c_2("depositPackageId") val depositPackageId: String?,
    @c_2("enrollBonusesOnlyAfterSeconds") val enrollBonusesOnlyAfterSeconds: Double?,
    @c_2("rateFreeSeconds") val rateFreeSeconds: Int?,
    @c_2("depositAutoRefundDays") val depositAutoRefundDays: Int?,
    @c_2("cloudPaymentsPublicId") val cloudPaymentsPublicId: String?,
    @c_2("bonusAccountLimit") val bonusAccountLimit: Double?,
    @c_2("lastPurchase") val lastPurchase: LastPurchaseResponse?,
) {
    /**
     * The amount is carried twice, as a plain Double and as ValueMoney, and either may be null.
     */
    data class BonusBurn(
        @c_2("amount") val amount: Double?,
        @c_2("amountMoney") val amountMoney: ValueMoney?,
        @c_2("burningDate") val burningDate: Date?,
    )
}
