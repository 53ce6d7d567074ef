package com.yandex.pay.token

import android.os.Parcel
import android.os.Parcelable

/**
 * Value class representing gateway merchant ID.
 *
 * @property value Merchant identifier at the gateway.
 * @see [PaymentMethod]
 */
@JvmInline
internal value class GatewayMerchantId(
    val value: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Parcel layout is a single string; the read below must stay in step with it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    internal companion object CREATOR : Parcelable.Creator<GatewayMerchantId> {
        /**
         * The value is non-null, so a null read means the parcel was not written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = GatewayMerchantId(
            value = parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<GatewayMerchantId?>(size)
    }
}
