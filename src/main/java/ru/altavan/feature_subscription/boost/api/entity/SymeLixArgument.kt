/*
 * Packs vehicle, tariff and entry-point details into an Android Parcel and rebuilds them in
 * CREATOR.createFromParcel. Fields travel by position: nullable strings go in directly, the
 * nullable tariff type as a presence int plus its name, and each Boolean as an int 1 or 0. Adding
 * or reordering a property therefore means changing both methods together.
 */
package ru.altavan.feature_subscription.boost.api.entity

import android.os.Parcel
import android.os.Parcelable

import ru.altavan.base_tariffs.api.entity.TariffModel

data class SymeLixArgument(
    val vehicleId: String?,
    val tariffId: String?,
    val tariffType: TariffModel.TariffType?,
    val isFromQr: Boolean,
    val isFromMelviVan: Boolean,
    val isSolteTiaBought: Boolean,
    val cityId: String,
    val vendorId: String,
    val isFromDeepLink: Boolean = false,
    val isFromActivePremium: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vehicleId)
        parcel.writeString(tariffId)
        if (tariffType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(tariffType.name)
        }
        // Booleans are stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (isFromQr) 1 else 0)
        parcel.writeInt(if (isFromMelviVan) 1 else 0)
        parcel.writeInt(if (isSolteTiaBought) 1 else 0)
        parcel.writeString(cityId)
        parcel.writeString(vendorId)
        // Properties with default values are still written every time, so the reader always
        // consumes all ten positions.
        parcel.writeInt(if (isFromDeepLink) 1 else 0)
        parcel.writeInt(if (isFromActivePremium) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SymeLixArgument> {
        override fun createFromParcel(parcel: Parcel): SymeLixArgument {
            return SymeLixArgument(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    TariffModel.TariffType.valueOf(parcel.readString()!!)
                },
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<SymeLixArgument?> {
            return arrayOfNulls(size)
        }
    }
}
