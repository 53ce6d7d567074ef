/*
 * Lists the rent-end variants as a sealed Parcelable hierarchy: five singleton objects with no
 * data, and one data class, CodeLock, that carries a code string. Each object writes a single int
 * 1, and its creator reads and discards that int before returning the same instance, so a round
 * trip keeps identity. CodeLock writes its string and reads it back. Every variant writes the same
 * int, and that int does not tell the variants apart. So a Parcel must be read with the creator of
 * the variant that wrote it.
 */
package ru.altavan.feature_rent_end_api

import android.os.Parcel
import android.os.Parcelable

sealed class RentEndType : Parcelable {

    object Bike : RentEndType() {
        /**
         * Reading the int keeps the Parcel position aligned with the single value writeToParcel
         * wrote.
         */
        class BikeCreator : Parcelable.Creator<Bike> {
            override fun createFromParcel(parcel: Parcel): Bike {
                parcel.readInt()
                return Bike
            }
            override fun newArray(size: Int): Array<Bike?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run { writeInt(1) }
        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR: BikeCreator = BikeCreator()
    }

    object Carbine : RentEndType() {
        class CarbineCreator : Parcelable.Creator<Carbine> {
            override fun createFromParcel(parcel: Parcel): Carbine {
                parcel.readInt()
                return Carbine
            }
            override fun newArray(size: Int): Array<Carbine?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run { writeInt(1) }
        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR: CarbineCreator = CarbineCreator()
    }

    object Electronic : RentEndType() {
        class ElectronicCreator : Parcelable.Creator<Electronic> {
            override fun createFromParcel(parcel: Parcel): Electronic {
                parcel.readInt()
                return Electronic
            }
            override fun newArray(size: Int): Array<Electronic?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run { writeInt(1) }
        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR: ElectronicCreator = ElectronicCreator()
    }

    object FreeFloat : RentEndType() {
        class FreeFloatCreator : Parcelable.Creator<FreeFloat> {
            override fun createFromParcel(parcel: Parcel): FreeFloat {
                parcel.readInt()
                return FreeFloat
            }
            override fun newArray(size: Int): Array<FreeFloat?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run { writeInt(1) }
        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR: FreeFloatCreator = FreeFloatCreator()
    }

    object TwoInOne : RentEndType() {
        class TwoInOneCreator : Parcelable.Creator<TwoInOne> {
            override fun createFromParcel(parcel: Parcel): TwoInOne {
                parcel.readInt()
                return TwoInOne
            }
            override fun newArray(size: Int): Array<TwoInOne?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run { writeInt(1) }
        override fun describeContents(): Int = 0

        @JvmField
        val CREATOR: TwoInOneCreator = TwoInOneCreator()
    }

    /**
     * The only variant with state; equality compares code, so two CodeLock instances with the same
     * code are equal.
     */
    data class CodeLock(val code: String) : RentEndType() {
        class CodeLockCreator : Parcelable.Creator<CodeLock> {
            /**
             * The !! throws if the Parcel holds a null string where code is expected.
             */
            override fun createFromParcel(parcel: Parcel): CodeLock = CodeLock(
                code = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<CodeLock?> = arrayOfNulls(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run { writeString(code) }
        override fun describeContents(): Int = 0

        /**
         * Unlike the objects above, CodeLock keeps CREATOR in a companion object, because a field
         * on a data class instance would not be static.
         */
        companion object {
            @JvmField
            val CREATOR: CodeLockCreator = CodeLockCreator()
        }
    }
}
