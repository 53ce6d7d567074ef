/*
 * Two debt kinds sent through a Parcel by constant name: writeToParcel stores name, and the
 * creator rebuilds the constant with valueOf.
 */
package ru.altavan.feature_main_screen.debts.api

import android.os.Parcel
import android.os.Parcelable

enum class DebtType : Parcelable {
    ACTIVE_RIDE,
    MAP;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(name)
    }

    class ParcelCreator : Parcelable.Creator<DebtType> {
        override fun createFromParcel(parcel: Parcel): DebtType {
            // Throws if the parcel holds null or a name that is not a constant, so writer and
            // reader must agree on names.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DebtType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DebtType> = ParcelCreator()
    }
}
