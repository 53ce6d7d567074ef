/*
 * Holds the state of one active ride (vehicle, charge, cost, timing, lock, tariff and rental data)
 * and converts it to and from an Android Parcel. writeToParcel writes every field in constructor
 * order, and Creator.createFromParcel reads them back in that same order and passes them
 * positionally to the constructor, so the two must change together. Enums travel as their names,
 * and nullable primitives and the tariff are preceded by a 0/1 presence flag.
 */
package ru.altavan.feature_map.active_ride.api.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.parcelableCreator
import ru.altavan.data_ordering.api.entity.ActivityStatus
import ru.altavan.data_ordering.api.entity.ChargeResponse
import ru.altavan.data_ordering.api.entity.GeofenceZone
import ru.altavan.data_ordering.api.entity.LockType
import ru.altavan.core_entities.ValueMoney
import ru.altavan.data_ordering.api.entity.Vehicle
import ru.altavan.data_ordering.api.entity.VehicleModel

data class ActiveRideModel(
    val transportIdentifier: String,
    val vehicleIdentifier: String,
    val imageUrl: String,
    val name: String,
    val number: String,
    val type: VehicleModel.Type,
    var charge: Int,
    var chargeStatus: ChargeResponse.ChargeStatus,
    var cost: String,
    val culture: String,
    var rentTime: String,
    val bookingTime: String = "",
    val bookingTimeMillis: Long = 0,
    var distance: String,
    val lockType: LockType,
    val lockCode: String?,
    val isLocked: Boolean = false,
    val status: ActivityStatus,
    val rentId: String?,
    val orderId: String?,
    val tariffModel: TariffModel?,
    val geofenceZone: GeofenceZone?,
    val useLock: Boolean?,
    val withInsurance: Boolean,
    var emojiId: Int? = null,
    val startDateTimeUtc: Date?,
    val vehicle: Vehicle,
    val solteTiaFreeMinutes: Long? = null,
    val solteTiaTimeLeftMinutes: Long? = null,
    val chargeResponse: ChargeResponse?,
    val bonusWithdrawnMoney: ValueMoney?,
) : Parcelable {

    /**
     * Returns 0 because no field is written as a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transportIdentifier)
        parcel.writeString(vehicleIdentifier)
        parcel.writeString(imageUrl)
        parcel.writeString(name)
        parcel.writeString(number)
        // Enums are stored by name and restored with valueOf, which throws if the name matches no
        // constant of the enum on the reading side.
        parcel.writeString(type.name)
        parcel.writeInt(charge)
        parcel.writeString(chargeStatus.name)
        parcel.writeString(cost)
        parcel.writeString(culture)
        parcel.writeString(rentTime)
        parcel.writeString(bookingTime)
        parcel.writeLong(bookingTimeMillis)
        parcel.writeString(distance)
        parcel.writeString(lockType.name)
        // writeString accepts null and readString returns it, so this nullable string needs no
        // presence flag.
        parcel.writeString(lockCode)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isLocked) 1 else 0)
        parcel.writeString(status.name)
        parcel.writeString(rentId)
        parcel.writeString(orderId)
        // The tariff is written inline through its own writeToParcel after a presence flag, so no
        // class name is stored and the reader must call the TariffModel creator directly.
        if (tariffModel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tariffModel.writeToParcel(parcel, flags)
        }
        // writeParcelable records the class name and handles null by itself, so no flag is written
        // here; the reader resolves the class with this class's loader.
        parcel.writeParcelable(geofenceZone, flags)
        // A nullable Boolean takes one or two ints: null writes 0, false writes 1 then 0, and true
        // writes 1 then 1.
        if (useLock == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (useLock) 1 else 0)
        }
        parcel.writeInt(if (withInsurance) 1 else 0)
        if (emojiId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because emojiId is a var and cannot be smart-cast after the null
            // check.
            parcel.writeInt(emojiId!!)
        }
        // The Date goes through Java serialization, which also accepts null; the reader casts the
        // result back to Date?.
        parcel.writeSerializable(startDateTimeUtc)
        parcel.writeParcelable(vehicle, flags)
        if (solteTiaFreeMinutes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(solteTiaFreeMinutes)
        }
        if (solteTiaTimeLeftMinutes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(solteTiaTimeLeftMinutes)
        }
        parcel.writeParcelable(chargeResponse, flags)
        parcel.writeParcelable(bonusWithdrawnMoney, flags)
    }

    /**
     * Each read consumes the next value in the stream, so reading one field out of order shifts
     * every later read and corrupts or crashes the rest.
     */
    class Creator : Parcelable.Creator<ActiveRideModel> {
        override fun createFromParcel(parcel: Parcel): ActiveRideModel {
            return ActiveRideModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                VehicleModel.Type.valueOf(parcel.readString()!!),
                parcel.readInt(),
                ChargeResponse.ChargeStatus.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                LockType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readInt() != 0,
                ActivityStatus.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcelableCreator<TariffModel>().createFromParcel(parcel),
                parcel.readParcelable(ActiveRideModel::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readSerializable() as Date?,
                parcel.readParcelable(ActiveRideModel::class.java.classLoader)!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readParcelable(ActiveRideModel::class.java.classLoader),
                parcel.readParcelable(ActiveRideModel::class.java.classLoader)
            )
        }

        /**
         * Returns an array of the given size with every slot null.
         */
        override fun newArray(size: Int): Array<ActiveRideModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActiveRideModel> = Creator()
    }
}
