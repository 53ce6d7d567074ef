package app.payment.status

import com.google.gson.annotations.SerializedName

/**
 * Класс для описания успешности выполнения операции.
 *
 * @constructor Создает экземпляр [RecurrentPaymentStatus].
 *
 * @property recurrentPaymentToolExist Флаг наличия инструмента рекуррентных платежей.
 */
class RecurrentPaymentStatus (
    @SerializedName(value = "recurrentPaymentToolExist")
    val recurrentPaymentToolExist: Boolean? = null
)
