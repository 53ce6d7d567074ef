/*
 * Gson fills this response model from the JSON keys named in @SerializedName; any field whose key
 * is absent stays null.
 */
package app.payment.details

import payment.models.PaymentMandatoryInfo
import com.google.gson.annotations.SerializedName

class PaymentDetails {

    // Изображение
    @SerializedName("imageUrl")
    var imageUrl: String? = null
        /**
         * The private setter keeps each field read-only to callers, while Gson still writes it by
         * reflection.
         */
        private set

    @SerializedName("complexType")
    var complexType: String? = null
        private set

    // Подзаголовок
    @SerializedName("subTitle")
    var subTitle: String? = null
        private set

    // Комиссия
    @SerializedName("commission")
    var commission: String? = null
        private set

    // (Поля) данные платежа
    @SerializedName("paymentMandatoryInfo")
    var paymentMandatoryInfo: PaymentMandatoryInfo? = null
        private set
}
