/*
 * Gson fills this websocket payload from JSON using the @SerializedName keys, and any absent key
 * leaves its field null; the withdrawn bonus arrives both as ValueMoney and as a plain Double.
 */
package ru.altavan.base_websocket.api.entity

import com.google.gson.annotations.SerializedName
import ru.altavan.core_entities.ValueMoney

data class WebsocketActivityWithdrawn(

    @SerializedName("transportIdentifier") val transportIdentifier: String?,
    @SerializedName("bonusWithdrawnMoney") val bonusWithdrawnMoney: ValueMoney?,
    @SerializedName("bonusWithdrawn") val bonusWithdrawn: Double?,
    @SerializedName("hasDebt") val hasDebt: Boolean?,
)
