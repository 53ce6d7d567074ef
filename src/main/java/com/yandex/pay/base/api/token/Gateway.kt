/*
 * Wraps a gateway name in an inline value class that can be serialized with kotlinx.serialization
 * and parceled as one string.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Defines gateway name.
 */
@Serializable
@JvmInline
value class Gateway(val value: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Gateway> = GatewayCreator()
    }

    class GatewayCreator : Parcelable.Creator<Gateway> {
        override fun createFromParcel(parcel: Parcel): Gateway = Gateway(parcel.readString()!!)

        override fun newArray(size: Int): Array<Gateway?> = arrayOfNulls(size)
    }
}
