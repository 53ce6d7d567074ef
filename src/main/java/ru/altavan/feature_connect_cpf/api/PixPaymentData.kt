/*
 * Describes a payment choice by city, provider type, pass id, vendor id and minute count. It is
 * parcelled as four strings followed by one int, in fixed order.
 */
package ru.altavan.feature_connect_cpf.api

import android.os.Parcel
import android.os.Parcelable

data class PixPaymentData(
    val cityId: String,
    val pixType: PixType,
    val minutePassId: String,
    val vendorId: String,
    val minutes: Int,
) : Parcelable {

    /**
     * The order must match createFromParcel. CalneFenArgument reads these fields inline, so any
     * mismatch also corrupts its parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cityId)
        // The enum goes out by name, so the name is the wire format for this field.
        parcel.writeString(pixType.name)
        parcel.writeString(minutePassId)
        parcel.writeString(vendorId)
        parcel.writeInt(minutes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PixPaymentData> {
        override fun createFromParcel(parcel: Parcel): PixPaymentData {
            return PixPaymentData(
                cityId = parcel.readString()!!,
                pixType = PixType.valueOf(parcel.readString()!!),
                minutePassId = parcel.readString()!!,
                vendorId = parcel.readString()!!,
                minutes = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PixPaymentData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Renaming a constant breaks reading any parcel written under the old name.
     */
    enum class PixType {
        PIX_BEPAID,
        PIX_MONETIX
    }
}
