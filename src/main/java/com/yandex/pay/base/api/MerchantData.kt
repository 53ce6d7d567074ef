package com.yandex.pay.base.api

import android.os.Parcel
import android.os.Parcelable

/**
 * The merchant a payment sheet or token config is for. It travels in parcels inside them; no
 * caller reads a field of it.
 */
class MerchantData : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    companion object CREATOR : Parcelable.Creator<MerchantData> {
        override fun createFromParcel(source: Parcel): MerchantData = MerchantData()

        override fun newArray(size: Int): Array<MerchantData?> = arrayOfNulls(size)
    }
}
