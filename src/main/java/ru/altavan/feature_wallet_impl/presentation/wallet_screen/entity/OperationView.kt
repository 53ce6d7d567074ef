/*
 * Describes one wallet operation for display and copies it through an Android Parcel so it can
 * move between components. writeToParcel and the parcel constructor share one fixed field order.
 * The detail list is written as a count followed by each entry's fields, using
 * OperationDetailInfo's own parcel code.
 */
package ru.altavan.feature_wallet_impl.presentation.wallet_screen.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import java.util.Date

data class OperationView(
    val imageId: Int,
    val operationName: String,
    val operationDescription: String,
    val createDateTime: Date?,
    val bonusesAvailableUntil: Date?,
    val sumFiat: String,
    val sumBonuses: String,
    val holdGap: String,
    val detailDescription: String,
    @ColorRes
    val sumColorId: Int,
    val isCurrentDay: Boolean,
    val newReceiptId: String?,
    val info: List<OperationDetailInfo>,
    val isDetailInfoEnabled: Boolean
) : Parcelable {
    /**
     * Must read in exactly the order writeToParcel writes. The dates and newReceiptId may be null,
     * but the other strings use !!, so a null there throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        mutableListOf<OperationDetailInfo>().apply {
            // The count written first sets how many entries follow; a count of 2 reads four
            // strings, two for each entry.
            repeat(parcel.readInt()){
                add(OperationDetailInfo(parcel))
            }
        },
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(imageId)
        parcel.writeString(operationName)
        parcel.writeString(operationDescription)
        parcel.writeSerializable(createDateTime)
        parcel.writeSerializable(bonusesAvailableUntil)
        parcel.writeString(sumFiat)
        parcel.writeString(sumBonuses)
        parcel.writeString(holdGap)
        parcel.writeString(detailDescription)
        parcel.writeInt(sumColorId)
        // The Boolean is stored as an int, 1 for true and 0 for false, and reading treats any
        // nonzero value as true.
        parcel.writeInt(if (isCurrentDay) 1 else 0)
        parcel.writeString(newReceiptId)
        // The size prefix tells the reader where the list ends and the next field begins.
        parcel.writeInt(info.size)
        info.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isDetailInfoEnabled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<OperationView> {
        override fun createFromParcel(parcel: Parcel) =
            OperationView(parcel)
        override fun newArray(size: Int) = arrayOfNulls<OperationView>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperationView> = Creator()
    }
}
