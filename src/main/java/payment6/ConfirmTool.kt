/*
 * Describes how a transfer must be confirmed, filled by Gson from the "tool" object of a
 * ConfirmRequest. Each tool field stays null when its key is missing from the JSON. Type is
 * lateinit, so reading it when absent throws. Private setters leave assignment to deserialization.
 */
package payment6

import com.google.gson.annotations.SerializedName
import otp.OtpData

/**
 * Класс, описывающий доп действие для подтверждения перечисления
 */
internal class ConfirmTool {
    @SerializedName("card3ds")
    var card3ds: ThreeDsChallenge? = null
        private set
    @SerializedName("card3ds2")
    var card3ds2: ThreeDsMethod? = null
        private set
    @SerializedName("extAuth")
    var extAuth: ExternalAuth? = null
        private set
    @SerializedName("otp")
    var otp: OtpData? = null
        private set
    @SerializedName("sberPay")
    var sberPay: SdkHolder? = null
        private set
    @SerializedName("type")
    lateinit var type: String
        private set

}
