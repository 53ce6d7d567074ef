/*
 * Holds the cost breakdown of an active ride and lets Android pass it between components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR reads them back in
 * that same order, so both must change together. The nullable daily free minutes value is written
 * with a leading presence flag.
 */
package ru.altavan.feature_map.active_ride.impl.presentation.detail_cost

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.feature_map.active_ride.api.entity.TariffModel.TariffType

data class ActiveRideDetailCostModel(
    val activationCost: String? = null,
    val priraLio: String? = null,
    val insuranceCost: String? = null,
    val tariffName: String = "",
    val tariffDescription: String = "",
    val tariffType: TariffType = TariffType.PERMINUTE,
    val rentTime: String = "",
    val totalCost: String = "",
    val dailyFreeMinutes: Long? = null
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ActiveRideDetailCostModel> = object :
            Parcelable.Creator<ActiveRideDetailCostModel> {
            // Reads fields in the exact order writeToParcel wrote them. The non-null string fields
            // use !!, so a parcel whose layout does not match throws here.
            override fun createFromParcel(parcel: Parcel): ActiveRideDetailCostModel {
                return ActiveRideDetailCostModel(
                    activationCost = parcel.readString(),
                    priraLio = parcel.readString(),
                    insuranceCost = parcel.readString(),
                    tariffName = parcel.readString()!!,
                    tariffDescription = parcel.readString()!!,
                    tariffType = TariffType.valueOf(parcel.readString()!!),
                    rentTime = parcel.readString()!!,
                    totalCost = parcel.readString()!!,
                    dailyFreeMinutes = if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ActiveRideDetailCostModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activationCost)
        parcel.writeString(priraLio)
        parcel.writeString(insuranceCost)
        parcel.writeString(tariffName)
        parcel.writeString(tariffDescription)
        // The tariff type is stored by its enum constant name and restored with valueOf, so
        // renaming a constant breaks reading older parcels.
        parcel.writeString(tariffType.name)
        parcel.writeString(rentTime)
        parcel.writeString(totalCost)
        // Writes 1 and then the value, or only 0 when null. For example, 15 is written as int 1
        // followed by long 15, and createFromParcel reads the flag before deciding whether to read
        // the long.
        dailyFreeMinutes?.let {
            parcel.writeInt(1)
            parcel.writeLong(dailyFreeMinutes)
        } ?: parcel.writeInt(0)
    }
}
