/*
 * Lists the result codes the server may send in an error body's result field, and each constant's
 * SerializedName matches its JSON string. With Gson, a string that matches no constant
 * deserializes to null rather than failing.
 */
package ru.altavan.core_network.api.entity

import com.google.gson.annotations.SerializedName

enum class ServerExceptionCodes {

    @SerializedName("SwitchToDefaultAuthMethodNeeded")
    SwitchToDefaultAuthMethodNeeded,

    @SerializedName("AlreadyOrdered")
    AlreadyOrdered,

    @SerializedName("ActionNotAvailable")
    ActionNotAvailable,

    @SerializedName("DepositNotEnough")
    DepositNotEnough,

    @SerializedName("DebtFound")
    DebtFound,

    @SerializedName("ErrorInvalidCard")
    ErrorInvalidCard,

    @SerializedName("CaptchaRequired")
    CaptchaRequired,

    @SerializedName("SmsCodeSent")
    SmsCodeSent,

    @SerializedName("AccountBlocked")
    AccountBlocked,
}
