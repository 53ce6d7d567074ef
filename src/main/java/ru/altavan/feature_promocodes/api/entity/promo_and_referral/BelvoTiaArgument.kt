/*
 * Packs nullable promo and referral figures into a Parcel and rebuilds them from it. Each nullable
 * number is written as an int flag, 0 for null and 1 for present, and the value follows only when
 * it is present. createFromParcel must read in exactly the write order: date, bonuses, completed
 * trips, trips, formatted string, minutes.
 */
package ru.altavan.feature_promocodes.api.entity.promo_and_referral

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class BelvoTiaArgument(
    val endDate: Date?,
    val bonusesAmount: Long?,
    val completedTrips: Long?,
    val trips: Long?,
    val valueMoneyFormattedWithNonBreakingSpace: String?,
    val minutes: Int?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Date goes through Java serialization, and a null is written and read back as null.
        dest.writeSerializable(endDate)
        // With bonusesAmount = 500, this writes 1 then 500. A null writes only 0, so the reader
        // skips readLong.
        if (bonusesAmount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(bonusesAmount)
        }
        if (completedTrips == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(completedTrips)
        }
        if (trips == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(trips)
        }
        dest.writeString(valueMoneyFormattedWithNonBreakingSpace)
        // Minutes is written with writeInt rather than writeLong, so the reader must use readInt
        // here.
        if (minutes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(minutes)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BelvoTiaArgument> {
        /**
         * The positional arguments follow the write order, and any nonzero flag is read as a
         * present value.
         */
        override fun createFromParcel(parcel: Parcel): BelvoTiaArgument {
            return BelvoTiaArgument(
                parcel.readSerializable() as Date?,
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() }
            )
        }

        override fun newArray(size: Int): Array<BelvoTiaArgument?> {
            return arrayOfNulls(size)
        }
    }
}
