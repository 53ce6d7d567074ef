/*
 * Payment kinds that can pass through a Parcel.
 */
package ru.altavan.feature_pay.api

import android.os.Parcel
import android.os.Parcelable

sealed class PayType : Parcelable {
    /**
     * Debt has a private constructor and one shared instance, so every Debt value is that
     * instance.
     */
    class Debt private constructor() : PayType() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The int is only a marker that createFromParcel reads back.
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val instance = Debt()

            @JvmField
            val CREATOR: Parcelable.Creator<Debt> = object : Parcelable.Creator<Debt> {
                override fun createFromParcel(parcel: Parcel): Debt {
                    // The marker is read and dropped so the parcel position moves past it, and the
                    // shared instance is returned instead of a new object.
                    parcel.readInt()
                    return instance
                }

                override fun newArray(size: Int): Array<Debt?> = arrayOfNulls(size)
            }
        }
    }
}
