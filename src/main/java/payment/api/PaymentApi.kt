/*
 * Declares the payment operations as suspend functions. All of them except clearCache return a
 * Result2 that wraps either a response entity or Unit. Callers must call them from a coroutine.
 * The interface holds no state, so any ordering between calls depends on the implementation.
 */
package payment.api

import app.result2.Result2
import ru.altavan.data_payment.api.entity.ApsTransactionStatusResponse
import ru.altavan.data_payment.api.entity.BindCloudPaymentsCardResponse
import ru.altavan.data_payment.api.entity.BonusesProfileResponse
import ru.altavan.data_payment.api.entity.CloudPaymentsApsResponse
import ru.altavan.data_payment.api.entity.MtsPaySessionResponse
import ru.altavan.data_payment.api.entity.PaymentOperationsPageResponse
import ru.altavan.data_payment.api.entity.PaymentResultReportRequest

interface PaymentApi {
    suspend fun getMtsPaySession(): Result2<MtsPaySessionResponse>

    suspend fun reportPaymentResult(
        reportModel: PaymentResultReportRequest,
    ): Result2<Unit>

    suspend fun getBonusesProfile(
        forceUpdate: Boolean,
    ): Result2<BonusesProfileResponse>

    /**
     * Unlike the other members, this one returns no Result2, so a caller gets no result value to
     * check.
     */
    suspend fun clearCache()

    suspend fun submit3dsResult(
        md: String,
        paRes: String,
    ): Result2<Unit>

    suspend fun clearPaymentSession(): Result2<Unit>

    suspend fun getCloudPaymentsAps(
        cardPayType: String,
        url: String,
        os: String,
    ): Result2<CloudPaymentsApsResponse>

    suspend fun bindCloudPaymentsCard(
        cardCryptogramPacket: String,
        cardHolder: String,
    ): Result2<BindCloudPaymentsCardResponse>

    /**
     * The page number and category are passed on as given; no range is enforced at this level.
     */
    suspend fun getPaymentOperationsPage(
        cPage: Int,
        operationCategory: String,
    ): Result2<PaymentOperationsPageResponse>

    /**
     * Получение статуса транзакции по apsTransactionId
     */
    suspend fun getApsTransactionStatus(
        apsTransactionId: String
    ): Result2<ApsTransactionStatusResponse>

    /** Pays the user's debt off with the card the gateway charges. */
    suspend fun repayDebt(): Result2<Unit>
}
