/*
 * Gson fills these classes from one JSON object and reads the nested "cashbackSettings" object
 * into the inner CashbackSettings class. All fields are nullable, so missing keys leave nulls.
 */
package ru.altavan.data_places.api.entity

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

/**
 * The deposit bonus bounds are ValueMoney values, while currencySymbol and culture are plain
 * strings. Nothing in this class relates the minimum to the maximum.
 */
data class UserPlacesResponse(
        @SerializedName("enableBankCardVerification")
        val enableBankCardVerification: Boolean?,
        @SerializedName("enableExpiredCard")
        val enableExpiredCard: Boolean?,
        @SerializedName("currencySymbol")
        val currencySymbol: String?,
        @SerializedName("minimalDepositBonuses")
        val minimalDepositBonuses: ValueMoney?,
        @SerializedName("maximumDepositBonuses")
        val maximumDepositBonuses: ValueMoney?,
        @SerializedName("pixCustomerClarificationRequired")
        val pixCustomerClarificationRequired: Boolean?,
        @SerializedName("culture")
        val culture: String?,
        @SerializedName("cashbackSettings")
        val cashbackSettings: CashbackSettings?,
) {
        /**
         * cashbackPercent is an Int, so only whole percentages fit. The percent is read
         * independently of isEnabled.
         */
        data class CashbackSettings(
                @SerializedName("isEnabled")
                val isEnabled: Boolean?,
                @SerializedName("cashbackPercent")
                val cashbackPercent: Int?
        )
}
