/*
 * A Gson-mapped data class with three nullable fields. Its key "powerbankIdentifier" uses a
 * lowercase b, unlike "powerBankIdentifier" in WebsocketPbActivity.
 */
package ru.altavan.base_websocket.api.entity

import ru.altavan.core_entities.ValueMoney

import com.google.gson.annotations.SerializedName

data class WebsocketPbWithdrawn(
    @SerializedName("powerbankIdentifier")
    val powerbankIdentifier: String?,
    @SerializedName("bonusWithdrawnMoney")
    val bonusWithdrawnMoney: ValueMoney?,
    @SerializedName("modelId")
    val modelId: String?
)
