/*
 * Enum of banks that Gson reads and writes by the SerializedName strings. Gson turns a bank name
 * not in this list into null rather than Unknown.
 */
package app.subscription4

import com.google.gson.annotations.SerializedName

/**
 * Constant names need not match the wire text: TBank is written and read as "Tinkoff".
 */
enum class BankType {

    /**
     * Неизвестный банк.
     */
    @SerializedName("Unknown")
    Unknown,

    /**
     * Сбербанк.
     */
    @SerializedName("Sberbank")
    Sberbank,

    /**
     * Т-банк.
     */
    @SerializedName("Tinkoff")
    TBank,

    /**
     * Альфа Bank.
     */
    @SerializedName("AlphaBank")
    AlphaBank,

    /**
     * ВТБ.
     */
    @SerializedName("VTB")
    VTB,

    /**
     * Райффайзен.
     */
    @SerializedName("Raiffeisen")
    Raiffeisen,

    /**
     * Ozon
     */
    @SerializedName("Ozon")
    Ozon,

    /**
     * MtsBank
     */
    @SerializedName("MtsBank")
    MtsBank,

    /**
     * GazpromBank
     */
    @SerializedName("GazpromBank")
    GazpromBank,

    /**
     * Sovcombank
     */
    @SerializedName("Sovkombank")
    Sovkombank,

    /**
     * YandexPay
     */
    @SerializedName("YandexPay")
    YandexPay
}
