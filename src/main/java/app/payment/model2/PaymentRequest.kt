package app.payment.model2

import app.payment.payer.PayerData
import java.io.Serializable
import payment5.SimplePaymentMethods

/**
 * Implements Serializable, so every non-null property, including SimplePaymentMethods and
 * PayerData, must also be serializable or writing the request throws at runtime.
 */
class PaymentRequest(
    /** Название мерчанта */
    val merchantName: String,

    /** Название услуги */
    val serviceName: String,

    /** Данные о сумме платежа */
    val amountInfo: AmountInfo,

    /** Валюта платежа */
    val currency: String,

    /** Способы оплаты */
    val simplePaymentMethods: SimplePaymentMethods,

    /** Данные о плательщике */
    val payerData: PayerData?,

    /** Флаг, показывающий, нужно ли после завершения оплаты проверить ее статус */
    val isVerifyPayment: Boolean,

    /** Тип сценария */
    val scenarioType: ScenarioType,

    /** Дополнительная информация о предложении с кэшбеком */
    val additionalInfo: CashbackOptions?,
) : Serializable
