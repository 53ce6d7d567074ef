/*
 * Holds one payment operation as decoded from JSON by Gson. Each property and each enum constant
 * is bound to a wire key through SerializedName, so renaming a Kotlin name leaves the JSON mapping
 * unchanged, while changing a SerializedName string changes what is read. The nested enums type
 * the row icon, the detail icon and the credit/debit category, and the nested QR classes carry an
 * optional code with its own title and rows. Every field is nullable, so consumers must handle any
 * key being absent.
 */
package ru.altavan.data_payment.api.entity

import ru.altavan.core_entities.ValueMoney
import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * A missing or null key yields null rather than a failure. Only imageType and operationCategory
 * declare defaults, Unknown and null respectively. createDateTime and bonusesAvailableUntil are
 * typed as Date, whereas operationEndTime stays a raw String, so any parsing or formatting of it
 * happens wherever it is consumed. info holds a list of detail rows and qrData an optional QR
 * block.
 */
data class PaymentOperationsResponse(
    @SerializedName("image")
    val imageType: OperationImageType? = OperationImageType.Unknown,
    @SerializedName("operationCategory")
    val operationCategory : OperationCategory? = null,
    @SerializedName("operationName")
    val operationName: String?,
    @SerializedName("operationDescription")
    val operationDescription: String?,
    @SerializedName("sumFiat")
    val sumFiat: ValueMoney?,
    @SerializedName("sumBonuses")
    val sumBonuses: ValueMoney?,
    @SerializedName("detailDescription")
    val detailDescription: String?,
    @SerializedName("createDateTime")
    val createDateTime: Date?,
    @SerializedName("operationEndTime")
    val operationEndTime: String?,
    @SerializedName("bonusesAvailableUntil")
    val bonusesAvailableUntil: Date?,
    @SerializedName("info")
    val info: List<OperationDetailInfo>?,
    @SerializedName("newReceiptId")
    val newReceiptId: String?,
    @SerializedName("holdGap")
    val holdGap: ValueMoney?,
    @SerializedName("couldOpenWindowWithDetails")
    val couldOpenWindowWithDetails: Boolean?,
    @SerializedName("qr")
    val qrData: QrData?,
    @SerializedName("detailImage")
    val detailImageType: DetailImageType?
) {

    /**
     * Selects the icon for the operation row. With Gson's default enum handling, a wire string
     * matching no SerializedName decodes to null, so a value not listed here shows up as a null
     * imageType rather than as Unknown. Each annotation repeats its constant's own name, so a
     * renamed constant only keeps matching the server if its annotation is left as is.
     */
    enum class OperationImageType {
        @SerializedName("PaymentScooter")
        PaymentScooter,
        @SerializedName("PaymentBike")
        PaymentBike,
        @SerializedName("PaymentPowerbank")
        PaymentPowerbank,
        @SerializedName("BurnBonuses")
        BurnBonuses,
        @SerializedName("Debt")
        Debt,
        @SerializedName("SolteTia")
        SolteTia,
        @SerializedName("SubscriptionCity")
        SubscriptionCity,
        @SerializedName("SubscriptionPlus")
        SubscriptionPlus,
        @SerializedName("SubscriptionBoost")
        SubscriptionBoost,
        @SerializedName("ProlongateSubscription")
        ProlongateSubscription,
        @SerializedName("Unknown")
        Unknown,
        @SerializedName("CreditFromUnknown")
        CreditFromUnknown,
        @SerializedName("MasterCard")
        MasterCard,
        @SerializedName("Visa")
        Visa,
        @SerializedName("Mir")
        Mir,
        @SerializedName("UZCard")
        UZCard,
        @SerializedName("HUMO")
        HUMO,
        @SerializedName("Kaspi")
        Kaspi,
        @SerializedName("UnknownCard")
        UnknownCard,
        @SerializedName("Sbp")
        Sbp,
        @SerializedName("SberPay")
        SberPay,
        @SerializedName("UrentBonus")
        UrentBonus,
        @SerializedName("DebitFromUnknown")
        DebitFromUnknown,
        @SerializedName("MtsCashback")
        MtsCashback,
        @SerializedName("PIX")
        PIX,
        @SerializedName("QPay")
        QPay,
        @SerializedName("DebitFromInvitedFriend")
        DebitFromInvitedFriend,
        @SerializedName("TinkoffPay")
        TinkoffPay,
        @SerializedName("Payme")
        Payme,
        @SerializedName("MtsMinutes")
        MtsMinutes,
        @SerializedName("SubscriptionBrabeRo")
        SubscriptionBrabeRo,
        @SerializedName("MinutePass")
        MinutePass,
        @SerializedName("MtsCoin")
        MtsCoin,
        @SerializedName("Sberbank")
        Sberbank,
        @SerializedName("Tinkoff")
        Tinkoff,
        @SerializedName("AlphaBank")
        AlphaBank,
        @SerializedName("VTB")
        VTB,
        @SerializedName("Raiffeisen")
        Raiffeisen,
        @SerializedName("Ozon")
        Ozon,
        @SerializedName("MtsBank")
        MtsBank,
        @SerializedName("GazpromBank")
        GazpromBank,
        @SerializedName("Sovkombank")
        Sovkombank,
        @SerializedName("YandexPay")
        YandexPay,
        @SerializedName("Bepaid")
        Bepaid,
        @SerializedName("Cylalio")
        Cylalio,
        @SerializedName("DebitCashback")
        DebitCashback
    }

    /**
     * Only one detail icon is defined, so under Gson's default enum handling any other detailImage
     * value decodes to null.
     */
    enum class DetailImageType{
        @SerializedName("BoostLogo")
        BoostLogo
    }

    /**
     * Marks the direction of the money movement. The trailing comma after Debit is permitted
     * Kotlin syntax and adds no constant.
     */
    enum class OperationCategory {
        @SerializedName("Credit")
        Credit,
        @SerializedName("Debit")
        Debit,
    }

    /**
     * Optional QR block: title and code are plain strings, and info is a nullable list of
     * title/description rows described by QrDataInfo.
     */
    data class QrData(
        @SerializedName("title")
        val title: String?,
        @SerializedName("code")
        val code: String?,
        @SerializedName("info")
        val info: List<QrDataInfo>?,
    )

    /**
     * One labelled row under the QR block. Both parts are nullable, so a row may arrive with
     * either side missing.
     */
    data class QrDataInfo(
        @SerializedName("title")
        val title: String?,
        @SerializedName("description")
        val description: String?,
    )
}
