/*
 * Packs an offer's id, cost, end date, description entries and day count into a Parcel by hand,
 * and rebuilds the offer from it. CREATOR reads the fields in exactly the order writeToParcel
 * writes them, so any new field has to be added at the same position on both sides.
 */
package ru.altavan.feature_daily_pass.impl.presentation.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

@Suppress("ParcelCreator")
data class SolteTiaView(
    val id: String?,
    val cost: String,
    val costDescription: String,
    val endPeriodUtc: Date?,
    val descriptionItems: List<OfertDescriptionModel>,
    val daysPeriod: Long?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(cost)
        writeString(costDescription)
        writeSerializable(endPeriodUtc)
        // The count goes first so the reader knows how many nested entries follow; each entry is
        // written inline, without its own type header.
        writeInt(descriptionItems.size)
        for (d in descriptionItems) {
            d.writeToParcel(dest, flags)
        }
        // A 0/1 flag comes before the Long because a Long slot cannot hold null. For example, null
        // writes only 0, while 7 writes 1 and then 7.
        if (daysPeriod == null) writeInt(0) else {
            writeInt(1); writeLong(daysPeriod)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<SolteTiaView> {
            override fun createFromParcel(parcel: Parcel): SolteTiaView = SolteTiaView(
                id = parcel.readString(),
                cost = parcel.readString()!!,
                costDescription = parcel.readString()!!,
                endPeriodUtc = parcel.readSerializable() as Date?,
                descriptionItems = List(parcel.readInt()) { OfertDescriptionModel.CREATOR.createFromParcel(parcel) },
                daysPeriod = parcel.readInt().let { if (it == 0) null else parcel.readLong() },
            )

            override fun newArray(size: Int): Array<SolteTiaView?> = arrayOfNulls(size)
        }
    }
}
