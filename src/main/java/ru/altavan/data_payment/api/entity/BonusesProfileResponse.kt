/*
 * Gson maps a bonus-account profile JSON object into this class, binding each property to its key
 * through @SerializedName. Every field is nullable, so any key missing from the payload arrives as
 * null and callers must check before use. The lastPurchase field nests a LastPurchaseResponse, and
 * burningBonuses holds a list of BonusBurn entries.
 */
package ru.altavan.data_payment.api.entity

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Unlike BonusBurn, this is not a data class, so instances compare by reference and have no copy
 * method.
 */
class BonusesProfileResponse(
    @SerializedName("bonuses") val bonuses: ValueMoney?,
    @SerializedName("burningBonuses") val burningBonuses: List<BonusBurn>?,
    @SerializedName("burningBonusesAmount") val burningBonusesAmount: ValueMoney?,
    @SerializedName("deposit") val deposit: ValueMoney?,
    @SerializedName("maxRateLimit") val maxRateLimit: Int?,
    @SerializedName("maxRateForDeposit") val maxRateForDeposit: Int?,
    @SerializedName("depositPackageId") val depositPackageId: String?,
    @SerializedName("enrollBonusesOnlyAfterSeconds") val enrollBonusesOnlyAfterSeconds: Double?,
    @SerializedName("rateFreeSeconds") val rateFreeSeconds: Int?,
    @SerializedName("depositAutoRefundDays") val depositAutoRefundDays: Int?,
    @SerializedName("cloudPaymentsPublicId") val cloudPaymentsPublicId: String?,
    @SerializedName("bonusAccountLimit") val bonusAccountLimit: Double?,
    @SerializedName("lastPurchase") val lastPurchase: LastPurchaseResponse?,
) {
    data class BonusBurn(
        @SerializedName("amount") val amount: Double?,
        @SerializedName("amountMoney") val amountMoney: ValueMoney?,
        @SerializedName("burningDate") val burningDate: Date?,
    )
}
