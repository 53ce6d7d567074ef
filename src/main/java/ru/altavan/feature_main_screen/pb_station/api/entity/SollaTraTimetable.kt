/*
 * Carries a list of timetable rows across a Parcel as a count followed by each row written inline.
 * Each row holds a day name, optional work and break times, and two flags. The outer creator reads
 * the count and then calls the row creator that many times, so the write side and the read side
 * must keep the same field order.
 */
package ru.altavan.feature_main_screen.pb_station.api.entity

import android.os.Parcel
import android.os.Parcelable

data class SollaTraTimetable(
    val timetable: List<PbTimetableItem>
) : Parcelable {
    data class PbTimetableItem(
        val dayName: String,
        val workTime: String?,
        val breakTime: String?,
        val isCurrentDay: Boolean,
        val isFullDay: Boolean
    ) : Parcelable {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(dayName)
            parcel.writeString(workTime)
            parcel.writeString(breakTime)
            // Booleans travel as ints: true writes 1, and reading treats any nonzero value as
            // true.
            parcel.writeInt(if (isCurrentDay) 1 else 0)
            parcel.writeInt(if (isFullDay) 1 else 0)
        }
        companion object CREATOR : Parcelable.Creator<PbTimetableItem> {
            override fun createFromParcel(parcel: Parcel) = PbTimetableItem(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
            override fun newArray(size: Int): Array<PbTimetableItem?> = arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Rows are written without class names; for example, two rows write 2 and then ten field
        // values.
        parcel.writeInt(timetable.size)
        timetable.forEach { it.writeToParcel(parcel, flags) }
    }
    companion object CREATOR : Parcelable.Creator<SollaTraTimetable> {
        override fun createFromParcel(parcel: Parcel): SollaTraTimetable {
            val size = parcel.readInt()
            val list = ArrayList<PbTimetableItem>(size)
            repeat(size) { list.add(PbTimetableItem.createFromParcel(parcel)) }
            return SollaTraTimetable(list)
        }
        override fun newArray(size: Int): Array<SollaTraTimetable?> = arrayOfNulls(size)
    }
}
