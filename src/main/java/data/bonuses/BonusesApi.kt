/*
 * Declares suspending bonus operations: buying bonuses plainly or in the Aps form, fetching
 * bonuses, and requesting an Aps withdrawal. Each one returns its typed response inside a Result2,
 * so a caller must handle both Success and Error.
 */
package data.bonuses

import app.result2.Result2
import ru.altavan.data_bonuses.api.entity.BonusPurchaseApsRequestBody
import ru.altavan.data_bonuses.api.entity.BonusPurchaseRequestBody
import ru.altavan.data_bonuses.api.entity.BonusesPurchaseApsResponse
import ru.altavan.data_bonuses.api.entity.BonusesPurchaseResponse
import ru.altavan.data_bonuses.api.entity.BonusesResponse
import ru.altavan.data_bonuses.api.entity.WithdrawalApsRequestBody
import ru.altavan.data_bonuses.api.entity.WithdrawalApsResponse

interface BonusesApi {
    suspend fun purchaseBonuses(bonusRequestBody: BonusPurchaseRequestBody): Result2<BonusesPurchaseResponse>

    suspend fun purchaseBonusesAps(bonusApsRequestBody: BonusPurchaseApsRequestBody): Result2<BonusesPurchaseApsResponse>

    /**
     * Takes no arguments and is the only read-only call here.
     */
    suspend fun getBonuses(): Result2<BonusesResponse>


    /**
     * Withdrawal exists here only in the Aps form.
     */
    suspend fun requestWithdrawalAps(withdrawalApsRequestBody: WithdrawalApsRequestBody): Result2<WithdrawalApsResponse>
}
