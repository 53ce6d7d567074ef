/*
 * Closed set of payment methods, as parcelable singletons, so a chosen method can travel inside a
 * fragment's argument Bundle.
 */
package ru.altavan.feature_fill_payment_personal_info.api.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class FillPersonalInfoPaymentMethod : Parcelable {

    @Parcelize
    data object MercadoPago : FillPersonalInfoPaymentMethod()

    @Parcelize
    data object Pix : FillPersonalInfoPaymentMethod()
}
