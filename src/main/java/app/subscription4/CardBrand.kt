/*
 * Enum of card brands that Gson reads and writes by the names in their annotations.
 */
package app.subscription4

import com.google.gson.annotations.SerializedName

/**
 * Each type string equals its SerializedName, so both hold the same text; for example, SBERPAY has
 * "sberbank" in both.
 */
enum class CardBrand(private val type: String) {

    /**
     * МИР.
     */
    @SerializedName("MIR")
    MIR("MIR"),

    /**
     * Маstercard.
     */
    @SerializedName("MasterCard")
    MASTERCARD("MasterCard"),

    /**
     * Visa.
     */
    @SerializedName("Visa")
    VISA("Visa"),

    /**
     * Sberpay.
     */
    @SerializedName("sberbank")
    SBERPAY("sberbank"),

    /**
     * Humo
     */
    @SerializedName("Humo")
    HUMO("Humo"),

    /**
     * Uzcard
     */
    @SerializedName("Uzcard")
    UZCARD("Uzcard"),

    /**
     * Tinkoffpay
     */
    @SerializedName("TinkoffPay")
    TINKOFFPAY("TinkoffPay");
}
