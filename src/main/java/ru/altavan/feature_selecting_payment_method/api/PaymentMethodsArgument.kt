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

    val paymentCase: MelvoTorCase,
    /** Shown in the sign-up flow: choosing a method then goes on to the map. */
    val isFirstShown: Boolean = false,
) : Parcelable {
    /** The methods offered, under the name the screen's view model reads. */
    val paymentMethods: List<PaymentMethodItem> get() = methods

    /** Only one method to offer: the screen replaces the container rather than stacking. */
    fun isSingle(): Boolean = methods.size == 1
}
