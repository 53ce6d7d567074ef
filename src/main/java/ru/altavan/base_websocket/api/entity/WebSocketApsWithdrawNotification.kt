/*
 * Gson-mapped notice of whether a withdrawal succeeded, and by which PaymentMethod; both fields
 * are nullable.
 */
package ru.altavan.base_websocket.api.entity

import app.subscription4.PaymentMethod

import com.google.gson.annotations.SerializedName

data class WebSocketApsWithdrawNotification(
    @SerializedName("success") val success: Boolean?,
    @SerializedName("apsType") val apsType: PaymentMethod?
)
