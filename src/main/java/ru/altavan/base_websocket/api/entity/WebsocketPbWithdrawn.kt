package ru.altavan.base_websocket.api.entity

import ru.altavan.core_entities.ValueMoney

import s8.c_2

/**
 * Tagged "powerbankIdentifier" with a lowercase b, unlike "powerBankIdentifier" in
 * WebsocketPbActivity.
 */
data class WebsocketPbWithdrawn(
    @c_2("powerbankIdentifier")
    val powerbankIdentifier: String?,
    @c_2("bonusWithdrawnMoney")
    val bonusWithdrawnMoney: ValueMoney?,
    @c_2("modelId")
    val modelId: String?
)
