package payme

import app.result2.Result2
import ru.altavan.data_payme.api.entity.PaymePaymentResponse
import ru.altavan.data_payme.api.entity.PaymeStatusResponse

/**
 * Payme gateway: creates the payment URL for a wallet top-up and checks an invoice's status.
 * Implemented by ru.altavan.data_payme.impl.PaymeRepositoryImpl.
 */
interface PaymeRepository {
    suspend fun getPaymentRedirectUrl(amount: Int): Result2<PaymePaymentResponse>

    suspend fun checkPaymentStatus(id: String): Result2<PaymeStatusResponse>
}
