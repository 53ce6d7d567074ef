/*
 * Flattens landing data, including its optional Disclaimer and Button, into a Parcel and reads it
 * back. writeToParcel writes the four strings first. Then, for each nested object, it writes an
 * int flag (0 for null, 1 for present), followed by that object's fields inline. The Parcel
 * constructor reads the same sequence, so the two must change together. SolmeNoArgument depends on
 * this layout, because it writes and reads SolmeNoDomain inline.
 */
package ru.altavan.feature_info_landing_api

import android.os.Parcel
import android.os.Parcelable

/**
 * Данные информационного лендинга
 *
 * @property type тип лендинга
 */
data class SolmeNoDomain(
    val type: String,
    val imageUrl: String?,
    val title: String?,
    val description: String?,
    val disclaimer: Disclaimer?,
    val button: Button?,
) : Parcelable {
    /**
     * Each readInt consumes a presence flag before the nested constructor reads its own fields.
     * For example, with no disclaimer and a button present, the reads are 0, then 1, then the
     * three button strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Disclaimer(parcel),
        if (parcel.readInt() == 0) null else Button(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(type)
            writeString(imageUrl)
            writeString(title)
            writeString(description)
            if (disclaimer == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested fields go straight into this parcel with no class name. The reader
                // therefore relies on the preceding flag and on knowing the layout.
                disclaimer.writeToParcel(parcel, flags)
            }
            if (button == null) {
                writeInt(0)
            } else {
                writeInt(1)
                button.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SolmeNoDomain> {
        override fun createFromParcel(parcel: Parcel): SolmeNoDomain {
            return SolmeNoDomain(parcel)
        }

        override fun newArray(size: Int): Array<SolmeNoDomain?> {
            return arrayOfNulls(size)
        }
    }

    data class Disclaimer(
        val actionUrl: String?,
        val title: String,
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(actionUrl)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Disclaimer> {
            override fun createFromParcel(parcel: Parcel) = Disclaimer(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Disclaimer>(size)
        }
    }

    data class Button(
        val type: ActionType,
        val text: String,
        val actionUrl: String,
    ) : Parcelable {
        /**
         * The action type is stored by its name and restored with valueOf, which throws
         * IllegalArgumentException for a name not in ActionType. Renaming a constant therefore
         * breaks reading parcels written with the old name.
         */
        constructor(parcel: Parcel) : this(
            ActionType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
            parcel.writeString(text)
            parcel.writeString(actionUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        enum class ActionType {
            DEEPLINK,
            URL,
        }

        companion object CREATOR : Parcelable.Creator<Button> {
            override fun createFromParcel(parcel: Parcel) = Button(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Button>(size)
        }
    }
}
