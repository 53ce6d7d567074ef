package ru.altavan.base_websocket.api.entity

import app.subscription4.PaymentMethod

import s8.c_2

data class WebSocketApsWithdrawNotification(
    @c_2("success") val success: Boolean?,
    @c_2("apsType") val apsType: PaymentMethod?
)
