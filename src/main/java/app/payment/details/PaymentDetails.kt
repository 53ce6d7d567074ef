package app.payment.details

import payment.models.PaymentMandatoryInfo
import s8.c_2

/**
 * Every field starts null and has a private setter, so code outside this class cannot assign it;
 * each may stay null.
 */
class PaymentDetails {

    // Изображение
    @c_2("imageUrl")
    var imageUrl: String? = null
        private set

    @c_2("complexType")
    var complexType: String? = null
        private set

    // Подзаголовок
    @c_2("subTitle")
    var subTitle: String? = null
        private set

    // Комиссия
    @c_2("commission")
    var commission: String? = null
        private set

    // (Поля) данные платежа
    @c_2("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null
        private set
}
