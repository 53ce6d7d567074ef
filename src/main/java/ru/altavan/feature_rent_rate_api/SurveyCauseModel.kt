/*
 * A survey cause with a rating id, a text, a comment-required flag and a comment that defaults to
 * empty, serialised field by field to a Parcel. text and comment are mutable and can be changed
 * after creation.
 */
package ru.altavan.feature_rent_rate_api

import android.os.Parcel
import android.os.Parcelable

data class SurveyCauseModel(
    val ratingId: String,
    var text: String,
    val needComment: Boolean,
    var comment: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ratingId)
        parcel.writeString(text)
        parcel.writeInt(if (needComment) 1 else 0)
        parcel.writeString(comment)
    }

    override fun describeContents(): Int = 0

    class SurveyCauseModelCreator : Parcelable.Creator<SurveyCauseModel> {
        /**
         * Each string is non-null, so every readString is asserted with !! and throws if the
         * parcel holds null at that position.
         */
        override fun createFromParcel(parcel: Parcel): SurveyCauseModel = SurveyCauseModel(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<SurveyCauseModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = SurveyCauseModelCreator()
    }

}
