package ru.altavan.feature_selecting_payment_method.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import ru.altavan.base_selecting_payment_method.entity.PaymentMethodItem
import ru.altavan.base_selecting_payment_method.entity.MelvoTorCase

/**
 * Travels between screens as a Parcelable. Nullable flags keep null distinct from false after
 * parceling.
 */
@Parcelize
data class PaymentMethodsArgument(
    val methods: List<PaymentMethodItem>,
    val availableLinkCard: Boolean?,
    val disableHold: Boolean?,
    val enableBankCardVerification: Boolean?,
    val enableExpiredCard: Boolean?,

    val paymentCase: MelvoTorCase
) : Parcelable
