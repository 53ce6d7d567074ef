package app.payment4

import com.google.gson.annotations.SerializedName
import payment.session2.CardBinding
import threeds.AcsChallengeParams

/**
 * Данные о платежной сессии.
 */
internal class PaymentSessionData {

    /**
     * Идентификатор платежной сессии.
     */
    @SerializedName("sessionId")
    var sessionId: String = ""
        /**
         * The setters are private, so values come from Gson, which writes fields by reflection. A
         * key missing from the JSON keeps the default.
         */
        private set

    /**
     * Данные привязанной карты.
     */
    @SerializedName("binding")
    var binding: CardBinding? = null
        private set

    /**
     * Параметры для 3ds2.
     */
    @SerializedName("finish3ds2")
    var finish3ds2: AcsChallengeParams? = null
        private set

    /**
     * Идентификатор платежного средства.
     */
    @SerializedName("paymentToolId")
    var paymentToolId: String? = null
        private set
}
