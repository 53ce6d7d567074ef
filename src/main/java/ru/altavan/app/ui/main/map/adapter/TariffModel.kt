/*
 * A tariff entry for a RecyclerView list that can be passed between Android components as a
 * Parcelable. TariffModel writes its fields in a fixed order and hands each nested view to that
 * view's own writeToParcel. The matching CREATOR reads them back in the same order, so any change
 * to one side must be made on the other. The onClick callback is never parcelled.
 */
package ru.altavan.app.ui.main.map.adapter

import android.os.Parcel
import android.os.Parcelable
import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class TariffModel(val rateId: String?,
                       val name: String,
                       val priceInfo: String,
                       val tariffType: TariffType?,
                       val isTextBlack: Boolean = false,
                       val vehicleSolteTiaView: VehicleSolteTiaView?,
                       val customerSolteTiaView: CustomerSolteTiaView?
) : RecyclerAdapterItem, Parcelable {

    /**
     * Declared outside the primary constructor, so it is left out of equals, hashCode, copy and
     * the parcel; a model rebuilt by CREATOR has a null onClick until one is assigned again.
     */
    var onClick: ((TariffModel) -> Unit)? = null

    /** The tile under the names TariffRentMapper gives it; freeFloatingInfo (the Jet app's booking tile) draws black text. */
    constructor(id: String?, tariffName: String, tariffCost: String, tariffType: TariffType?, solteTia: VehicleSolteTiaView? = null,
                customerSolteTia: CustomerSolteTiaView? = null, freeFloatingInfo: Boolean = false) :
            this(id, tariffName, tariffCost, tariffType, freeFloatingInfo, solteTia, customerSolteTia)

    /**
     * Parcelled by constant name, so TariffType.valueOf throws IllegalArgumentException when a
     * parcel holds a name no constant still has.
     */
    enum class TariffType { SUBSCRIPTION, DAILY_PASS_PROMOTING, PERMINUTE, FIXED, DAILY_PASS, BOOKING }

    data class VehicleSolteTiaView(val text: String,
                                    val priceFormatted: String,
                                    val cityId: String
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * All three strings are non-null and written with no presence flags; createFromParcel
         * reads them back in this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            parcel.writeString(priceFormatted)
            parcel.writeString(cityId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<VehicleSolteTiaView> = object : Parcelable.Creator<VehicleSolteTiaView> {
                // The !! reads rely on writeToParcel having written non-null strings; a misaligned
                // parcel fails here with a NullPointerException.
                override fun createFromParcel(parcel: Parcel): VehicleSolteTiaView {
                    return VehicleSolteTiaView(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<VehicleSolteTiaView?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class CustomerSolteTiaView(val freeMinutes: String) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes a single string, and the matching CREATOR reads exactly one string back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(freeMinutes)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CustomerSolteTiaView> = object : Parcelable.Creator<CustomerSolteTiaView> {
                override fun createFromParcel(parcel: Parcel): CustomerSolteTiaView {
                    return CustomerSolteTiaView(
                            parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<CustomerSolteTiaView?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: rateId "r1", name "A", price "5", PERMINUTE, not black, no vehicle view,
     * freeMinutes "10" gives "r1", "A", "5", 1, "PERMINUTE", 0, 0, 1, "10".
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // rateId may be null; writeString stores that and readString returns it, so no flag is
        // needed.
        parcel.writeString(rateId)
        parcel.writeString(name)
        parcel.writeString(priceInfo)
        if (tariffType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(tariffType.name)
        }
        // Stored as 1 or 0; createFromParcel treats any non-zero value as true.
        parcel.writeInt(if (isTextBlack) 1 else 0)
        if (vehicleSolteTiaView == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested fields follow the flag inline, so the nested CREATOR must read from this
            // exact position.
            vehicleSolteTiaView.writeToParcel(parcel, flags)
        }
        if (customerSolteTiaView == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customerSolteTiaView.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TariffModel> = object : Parcelable.Creator<TariffModel> {
            // Kotlin evaluates the named arguments in the order they are written, so this argument
            // order is what keeps the reads matched to writeToParcel.
            override fun createFromParcel(parcel: Parcel): TariffModel {
                // Nullable fields are preceded by a presence flag (0 = null)
                return TariffModel(
                        rateId = parcel.readString(),
                        name = parcel.readString()!!,
                        priceInfo = parcel.readString()!!,
                        tariffType = if (parcel.readInt() == 0) null else TariffType.valueOf(parcel.readString()!!),
                        isTextBlack = parcel.readInt() != 0,
                        vehicleSolteTiaView = if (parcel.readInt() == 0) null else VehicleSolteTiaView.CREATOR.createFromParcel(parcel),
                        customerSolteTiaView = if (parcel.readInt() != 0) CustomerSolteTiaView.CREATOR.createFromParcel(parcel) else null)
            }

            override fun newArray(size: Int): Array<TariffModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
