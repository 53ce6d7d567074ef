/*
 * Withdrawal request body that sends a BigDecimal amount as value and a payment method as typeAPS.
 */
package ru.altavan.data_bonuses.api.entity

import app.subscription4.PaymentMethod
import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

data class WithdrawalApsRequestBody (
    @SerializedName("value")
    val value: BigDecimal?,
    @SerializedName("typeAPS")
    val typeAPS: PaymentMethod?
)
