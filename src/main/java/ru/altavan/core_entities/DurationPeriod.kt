/*
 * Holds a duration as an optional count and an optional unit, read from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. Equality and hashing
 * use both fields, so two periods with the same count and unit are equal. Each nullable field goes
 * into the parcel as a presence flag followed by its value, and DurationPeriodCreator must read
 * them back in that same order.
 */
package ru.altavan.core_entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class DurationPeriod(
    @SerializedName("value") val durationValue: Int?,
    @SerializedName("type") val durationType: DurationType?
): Parcelable {

    /**
     * Gson maps the JSON strings "Days", "Weeks", "Months" and "Years" to these constants, while a
     * parcel stores the constant's name instead.
     */
    enum class DurationType {
        @SerializedName("Days")
        DAYS,

        @SerializedName("Weeks")
        WEEKS,

        @SerializedName("Months")
        MONTHS,

        @SerializedName("Years")
        YEARS
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DurationPeriod) return false

        if (durationValue != other.durationValue) return false
        if (durationType != other.durationType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = durationValue?.hashCode() ?: 0
        result = 31 * result + (durationType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DurationPeriod(durationValue=$durationValue, durationType=$durationType)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 0 means absent and 1 means present, so a present count of 0 is still kept: it
        // is written as 1 then 0.
        if (durationValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(durationValue)
        }
        if (durationType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(durationType.name)
        }
    }
    class DurationPeriodCreator : Parcelable.Creator<DurationPeriod> {
        override fun createFromParcel(parcel: Parcel): DurationPeriod {
            return DurationPeriod(
                durationValue = parcel.readInt().takeIf { it != 0 }?.let {
                    parcel.readInt()
                },
                durationType = parcel.readInt().takeIf { it != 0 }?.let {
                    // valueOf needs the exact constant name that writeToParcel wrote, such as
                    // "WEEKS"; any other string throws.
                    DurationType.valueOf(parcel.readString()!!)
                }
            )
        }

        override fun newArray(size: Int): Array<DurationPeriod?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android parcel machinery looks up
         * by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DurationPeriod> = DurationPeriodCreator()
    }


}
