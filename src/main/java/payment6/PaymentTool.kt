package payment6

import com.google.gson.annotations.SerializedName
import payment.models.CardDetails

/**
 * Класс, описывающий платёжный инструмент
 */
internal class PaymentTool(
    @SerializedName("type")
    private val paymentType: String?,
    /**
     * Айди привязки
     */
    @SerializedName("id")
    private val id: String?,
    @SerializedName("card")
    private val card: CardDetails? = null,
    @SerializedName("sourceCardDetails")
    private val sourceCardDetails: CardCvc? = null,
    /**
     * Токен googlePay
     */
    @SerializedName("googlePay")
    private val googlePay: GooglePayToken? = null,
    @SerializedName("sbp")
    private val sbp: SbpData? = null,
    @SerializedName("bnpl")
    private val bnpl: PaymentRequest? = null,
    @SerializedName("sberPay")
    private val sberPay: SberPayData? = null
)
