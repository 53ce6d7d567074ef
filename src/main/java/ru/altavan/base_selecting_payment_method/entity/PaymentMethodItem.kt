/*
 * Carries a payment method choice (optional type, icon and title resource ids, optional recurring
 * flag) through an Android Parcel. writeToParcel writes each nullable field as a presence int of 0
 * or 1 followed by its value, and Creator reads the fields back in the same order, so the two must
 * change together.
 */
package ru.altavan.base_selecting_payment_method.entity

import android.os.Parcel
import android.os.Parcelable

data class PaymentMethodItem(
    val apsType: ApsType?,
    val iconId: Int,
    val titleId: Int,
    val recurringPaymentsAvailable: Boolean?
) : Parcelable {

    class Creator : Parcelable.Creator<PaymentMethodItem> {
        override fun createFromParcel(parcel: Parcel): PaymentMethodItem {
            // The arguments must stay in writeToParcel's order. A presence int of 0 gives null;
            // otherwise the next value is read, so the ints 1, 1 give recurringPaymentsAvailable =
            // true.
            return PaymentMethodItem(
                if (parcel.readInt() == 0) null else ApsType.valueOf(requireNotNull(parcel.readString())),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PaymentMethodItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodItem> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (apsType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by name, so ApsType.valueOf throws when reading a name that no
            // constant matches.
            parcel.writeString(apsType.name)
        }
        parcel.writeInt(iconId)
        parcel.writeInt(titleId)
        if (recurringPaymentsAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Written after the presence flag as 1 for true and 0 for false.
            parcel.writeInt(if (recurringPaymentsAvailable) 1 else 0)
        }
    }

    enum class ApsType {
        SBP,
        SBERPAY,
        KASPI,
        QPAY,
        PIX,
        PIX_BEPAID,
        TINKOFF,
        MTSPAY,
        NOT_APS
    }
}
