/*
 * Two debt contexts, made Parcelable by writing the constant's name as a string and reading it
 * back with valueOf.
 */
package ru.altavan.feature_debts_api

import android.os.Parcel
import android.os.Parcelable

enum class DebtType : Parcelable {
    ACTIVE_RIDE,
    MAP;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) =
        parcel.writeString(this.name)

    class DebtTypeCreator : Parcelable.Creator<DebtType> {
        override fun createFromParcel(parcel: Parcel): DebtType {
            val value = parcel.readString()
            // valueOf needs the exact name written by writeToParcel; an unknown name throws
            // IllegalArgumentException.
            return valueOf(value!!)
        }

        override fun newArray(size: Int): Array<DebtType?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android's Parcel looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DebtType> = DebtTypeCreator()
    }

}
