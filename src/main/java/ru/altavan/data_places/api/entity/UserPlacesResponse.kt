package ru.altavan.data_places.api.entity

import ru.altavan.core_entities.ValueMoney
import s8.c_2

/**
 * Every field is nullable, so each reader must supply its own default when a value is absent.
 */
data class UserPlacesResponse(
        @c_2("enableBankCardVerification")
        val enableBankCardVerification: Boolean?,
        @c_2("enableExpiredCard")
        val enableExpiredCard: Boolean?,
        @c_2("currencySymbol")
        val currencySymbol: String?,
        @c_2("minimalDepositBonuses")
        val minimalDepositBonuses: ValueMoney?,
        @c_2("maximumDepositBonuses")
        val maximumDepositBonuses: ValueMoney?,
        @c_2("pixCustomerClarificationRequired")
        val pixCustomerClarificationRequired: Boolean?,
        @c_2("culture")
        val culture: String?,
        @c_2("cashbackSettings")
        val cashbackSettings: CashbackSettings?,
) {
        /**
         * Both settings are nullable, so a missing isEnabled or cashbackPercent needs handling by
         * the reader.
         */
        data class CashbackSettings(
                @c_2("isEnabled")
                val isEnabled: Boolean?,
                @c_2("cashbackPercent")
                val cashbackPercent: Int?
        )
}
