package app.payment.status

import com.google.gson.annotations.SerializedName
import payment.models.PaymentOperation

/**
 * Класс для получения ответа об успешности выполнения операции.
 *
 * @constructor Создает экземпляр [PaymentStatusResponse].
 *
 * @property execution Описание настройки рекуррентной оплаты.
 */
class PaymentStatusResponse (
    @SerializedName("execution")
    val execution: RecurrentPaymentStatus? = null,

    @SerializedName("result")
    val result: PaymentOperation? = null
)
