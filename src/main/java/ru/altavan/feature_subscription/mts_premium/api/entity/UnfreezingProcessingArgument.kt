/*
 * Bundles the vehicle, tariff, source flags, city and vendor into a Parcelable argument.
 * writeToParcel and the parcel constructor must stay in lockstep over all nine fields, written as
 * strings and ints in one fixed order, so adding or moving a field means changing both.
 */
package ru.altavan.feature_subscription.mts_premium.api.entity

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.base_tariffs.api.entity.TariffModel

data class UnfreezingProcessingArgument(
    val vehicleId: String?,
    val tariffId: String?,
    val tariffType: TariffModel.TariffType?,
    val isFromQr: Boolean,
    val isFromMelviVan: Boolean,
    val isSolteTiaBought: Boolean,
    val cityId: String,
    val vendorId: String,
    val isFromDeepLink: Boolean = false
) : Parcelable {
    /**
     * Nullable strings read back as null, but cityId and vendorId must be present or the !! check
     * throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) {
                null
            } else {
                TariffModel.TariffType.valueOf(parcel.readString()!!)
            }
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vehicleId)
        parcel.writeString(tariffId)
        if (tariffType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(tariffType.name)
        }
        // Booleans are written as 1 or 0, and any non-zero int reads back as true.
        parcel.writeInt(if (isFromQr) 1 else 0)
        parcel.writeInt(if (isFromMelviVan) 1 else 0)
        parcel.writeInt(if (isSolteTiaBought) 1 else 0)
        parcel.writeString(cityId)
        parcel.writeString(vendorId)
        parcel.writeInt(if (isFromDeepLink) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnfreezingProcessingArgument> {
        override fun createFromParcel(parcel: Parcel): UnfreezingProcessingArgument {
            return UnfreezingProcessingArgument(parcel)
        }

        override fun newArray(size: Int): Array<UnfreezingProcessingArgument?> {
            return arrayOfNulls(size)
        }
    }
}
