/*
 * Holds a battery charge report decoded by Gson and lets it pass between Android components as a
 * Parcelable. Each nullable number is written to a Parcel as a presence flag followed by the
 * value, and the nested Creator reads them back in the same order, so writeToParcel and
 * createFromParcel must change together. The batteryPercent getter turns the stored number into a
 * whole percentage for display.
 */
package ru.altavan.data_ordering.api.entity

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
) :
    Parcelable {

    val batteryPercent: Int
        get() {
            // Multiplies by 100 and truncates toward zero, treating null as 0: 0.856 gives 85.
            // Going through BigDecimal uses the Double's decimal text, so 0.29 gives 29, where
            // plain Double arithmetic would give 28.999… and truncate to 28.
            return (_batteryPercent ?: 0.0).toBigDecimal().movePointRight(2).toInt()
        }

    enum class ChargeStatus(val status: String) {
        OK("Ok"),
        TO_CHANGE("ChargeRecommendedToChange"),
        CHARGE_IS_LOW("ChargeIsLow"),
        CHARGE_IS_EXTREMELY_LOW("ChargeIsExtremelyLow"),
        EMPTY("Empty");

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (_batteryPercent == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(_batteryPercent)
        }

        if (remainKm == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(remainKm)
        }

        if (batteryForActiveInHours == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(batteryForActiveInHours)
        }
        if (batteryForPassiveInHours == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeDouble(batteryForPassiveInHours)
        }

        dest.writeString(status)
    }

    class Creator : Parcelable.Creator<ChargeResponse> {
        override fun createFromParcel(parcel: Parcel): ChargeResponse {
            return ChargeResponse(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ChargeResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChargeResponse> = Creator()
    }
}
