package cashback

import result.Result
import ru.altavan.data_mts_cashback.api.entity.MtsCashbackPayResponse

/**
 * The user's MTS cashback balance and paying with cashback; implemented by
 * ru.altavan.data_mts_cashback.impl.MtsCashbackRepositoryImpl.
 */
interface MtsCashbackRepository {
    /** The balance, or null when the feature is off or the request fails. */
    suspend fun getCashbackBalance(forceUpdate: Boolean = false): Int?

    suspend fun cashbackPay(amount: Double): Result<MtsCashbackPayResponse>

    suspend fun clearCache()

    /** Turns paying rides with cashback on or off for this user (on after an MTS Premium purchase). */
    suspend fun updateCashbackState(value: Boolean)
}
