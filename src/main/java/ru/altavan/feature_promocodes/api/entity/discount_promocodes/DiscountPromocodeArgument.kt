/*
 * Passes a BelvaNoView together with an entry point through a Parcel. The view is written first
 * and the enum by name, and CREATOR reads them back in that same order.
 */
package ru.altavan.feature_promocodes.api.entity.discount_promocodes

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.base_promocodes.api.BelvaNoView

data class DiscountPromocodeArgument(
    val belvaNoView: BelvaNoView,
    val entryPoint: EntryPoint,
) : Parcelable {

    enum class EntryPoint {
        Powerbanks, Transport, Default
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(belvaNoView, flags)
        // The enum is stored as its constant name, so renaming a constant makes valueOf throw
        // IllegalArgumentException on reading.
        dest.writeString(entryPoint.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscountPromocodeArgument> {
        override fun createFromParcel(parcel: Parcel): DiscountPromocodeArgument {
            // Both reads use !!, so a null view or string in the parcel throws
            // NullPointerException.
            return DiscountPromocodeArgument(
                belvaNoView = parcel.readParcelable(DiscountPromocodeArgument::class.java.classLoader)!!,
                entryPoint = EntryPoint.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<DiscountPromocodeArgument?> {
            return arrayOfNulls(size)
        }
    }
}
