/*
 * Gson fills this payment confirmation payload with nullable ValueMoney amounts: free bonuses,
 * paid bonuses, their total and a balance.
 */
package ru.altavan.base_websocket.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_entities.ValueMoney

/**
 * Nothing here checks that totalBonuses equals freeBonuses plus payBonuses.
 */
data class WebsocketApsPaymentConfirm(
    /**
     *   Бесплатные бонусы
     */
    @SerializedName("freeBonuses") val freeBonuses: ValueMoney?,
    /**
     *  Бонусы за деньги
     */
    @SerializedName("payBonuses") val payBonuses: ValueMoney?,
    /**
     *  общая сумма бонусов
     */
    @SerializedName("totalBonuses") val totalBonuses: ValueMoney?,
    @SerializedName("balance") val balance: ValueMoney?,
)
