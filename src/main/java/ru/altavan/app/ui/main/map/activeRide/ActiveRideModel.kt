/*
 * Holds what the active-ride screen shows about one rental and lets it pass between components as
 * a Parcelable. writeToParcel and createFromParcel must handle fields in the same order and with
 * the same encoding: enums as their names, the optional tariff and geofence as a presence flag
 * followed by their own parcel data, and the insurance flag as an int.
 */
package ru.altavan.app.ui.main.map.activeRide

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.ChargeResponse
import ru.altavan.app.data.api.model.GeofenceZone
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.map.adapter.TariffModel

/**
 * Charge, charge status, cost, rent time and distance are var, so an instance can change after
 * creation; as a data class, equality and copy cover all eighteen constructor fields.
 */
data class ActiveRideModel(
    val transportIdentifier: String,
    val imageUrl: String,
    val name: String,
    val number: String,
    val type: VehicleModel.Type,
    var charge: Int,
    var chargeStatus: ChargeResponse.ChargeStatus,
    var cost: String,
    var rentTime: String,
    var distance: String,
    val lockType: LockType,
    val lockCode: String?,
    val status: ActivityStatus,
    val rentId: String?,
    val orderId: String?,
    val tariffModel: TariffModel?,
    val geofenceZone: GeofenceZone?,
    val withInsurance: Boolean
) : RecyclerAdapterItem, Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(transportIdentifier)
        dest.writeString(imageUrl)
        dest.writeString(name)
        dest.writeString(number)
        dest.writeString(type.name)
        dest.writeInt(charge)
        dest.writeString(chargeStatus.name)
        dest.writeString(cost)
        dest.writeString(rentTime)
        dest.writeString(distance)
        dest.writeString(lockType.name)
        // lockCode, rentId and orderId may be null; writeString stores the null, and the reader
        // takes them back without an assertion.
        dest.writeString(lockCode)
        dest.writeString(status.name)
        dest.writeString(rentId)
        dest.writeString(orderId)
        // A leading 0 means absent and 1 means present; for a null tariff only the 0 is written,
        // and the reader returns null without reading any tariff data.
        if (tariffModel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tariffModel.writeToParcel(dest, flags)
        }
        if (geofenceZone == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            geofenceZone.writeToParcel(dest, flags)
        }
        dest.writeInt(if (withInsurance) 1 else 0)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActiveRideModel> = object : Parcelable.Creator<ActiveRideModel> {
            override fun createFromParcel(p: Parcel): ActiveRideModel {
                // Reads in exactly the write order; an assertion fails if a required string is
                // null, and valueOf throws IllegalArgumentException if a stored name matches no
                // enum constant.
                return ActiveRideModel(
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    VehicleModel.Type.valueOf(p.readString()!!),
                    p.readInt(),
                    ChargeResponse.ChargeStatus.valueOf(p.readString()!!),
                    p.readString()!!,
                    p.readString()!!,
                    p.readString()!!,
                    LockType.valueOf(p.readString()!!),
                    p.readString(),
                    ActivityStatus.valueOf(p.readString()!!),
                    p.readString(),
                    p.readString(),
                    if (p.readInt() == 0) null else TariffModel.CREATOR.createFromParcel(p),
                    if (p.readInt() == 0) null else GeofenceZone.CREATOR.createFromParcel(p),
                    p.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ActiveRideModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
