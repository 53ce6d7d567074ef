package app.subscription4

import com.google.gson.annotations.SerializedName

/**
 * Wire names differ from constant names; for example, SBERPAY is read from "sberbank" and
 * BEPAID_PIX from "bepaid_pix". Unmatched strings become null.
 */
enum class PaymentMethod {

    /**
     * Система быстрых платежей.
     */
    @SerializedName("sbp")
    SBP,

    /**
     * SberPay.
     */
    @SerializedName("sberbank")
    SBERPAY,

    /**
     * Tinkoff.
     */
    @SerializedName("tinkoff")
    TINKOFF,

    /**
     * Kaspi.
     */
    @SerializedName("kaspi")
    KASPI,

    /**
     * QPay.
     */
    @SerializedName("qpay")
    QPAY,

    /**
     * МТС Cashback.
     */
    @SerializedName("mtsCashback")
    MTS_CASHBACK,

    /**
     * Pix.
     */
    @SerializedName("pix")
    PIX,

    /**
     * Payme.
     */
    @SerializedName("payme")
    PAYME,

    /**
     * MtsPay.
     */
    @SerializedName("mtsPay")
    MTSPAY,

    /**
     * Pix как отдельный тип платежа для BePaid.
     */
    @SerializedName("bepaid_pix")
    BEPAID_PIX,
    /**
     * CylaLio как отдельный тип платежа для BePaid.
     */
    @SerializedName("bepaid_cylalio")
    BEPAID_CYLALIO
}
