/*
 * Wraps a gateway merchant id string in an inline value class that can be serialized with
 * kotlinx.serialization and parceled as a single string, with the same layout as Gateway.
 */
package com.yandex.pay.base.api.token

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Gateway merchant id.
 */
@Serializable
@JvmInline
value class GatewayMerchantId(
    val value: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GatewayMerchantId> = GatewayMerchantIdCreator()
    }

    class GatewayMerchantIdCreator : Parcelable.Creator<GatewayMerchantId> {
        /**
         * Reads the single string written by writeToParcel; a null string throws on the non-null
         * assertion instead of producing an id.
         */
        override fun createFromParcel(parcel: Parcel): GatewayMerchantId =
            GatewayMerchantId(parcel.readString()!!)

        override fun newArray(size: Int): Array<GatewayMerchantId?> =
            arrayOfNulls(size)
    }
}
