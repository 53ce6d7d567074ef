/*
 * Holds a vehicle's battery and range figures read from JSON by Gson and passes them between
 * Android components as a Parcelable. writeToParcel and Creator.createFromParcel share one fixed
 * field order of four flagged doubles followed by the status string, so any change to one must be
 * made to the other as well.
 */
package ru.altavan.data_transport.api.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChargeResponse(
    @SerializedName(value = "battaryPercent", alternate = ["batteryPercent"])
    val _batteryPercent: Double? = 0.0,
    @SerializedName("remainKm")
    val remainKm: Double? = 0.0,
    @SerializedName(value = "battaryForActiveInHours", alternate = ["batteryForActiveInHours"])
    val batteryForActiveInHours: Double? = 0.0,
    @SerializedName(value = "battaryForPassiveInHours", alternate = ["batteryForPassiveInHours"])
    val batteryForPassiveInHours: Double? = 0.0,
    @SerializedName("status")
    val status: String? = ""
) : Parcelable {
    /**
     * Turns the fraction into a whole percent by shifting the decimal point two places and
     * truncating, so 0.857 becomes 85.7 and then 85, while a null fraction gives 0.
     */
    val batteryPercent: Int
        get() = (_batteryPercent ?: 0.0).toBigDecimal().movePointRight(2).toInt()

    // Each nullable double is written as a presence flag followed by its value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val batteryPercentValue = _batteryPercent
        if (batteryPercentValue == null) {
            // A 0 flag means null and no double follows, and createFromParcel reads this flag
            // first to decide whether to read a value.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(batteryPercentValue)
        }
        val remainKmValue = remainKm
        if (remainKmValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(remainKmValue)
        }
        val activeHoursValue = batteryForActiveInHours
        if (activeHoursValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(activeHoursValue)
        }
        val passiveHoursValue = batteryForPassiveInHours
        if (passiveHoursValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(passiveHoursValue)
        }
        // Written last with no flag, because Parcel's string methods carry null themselves.
        dest.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, since any mismatch would shift
     * every later read.
     */
    class Creator : Parcelable.Creator<ChargeResponse> {
        override fun createFromParcel(parcel: Parcel): ChargeResponse {
            return ChargeResponse(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChargeResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name when it
         * rebuilds the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChargeResponse> = Creator()
    }
}
