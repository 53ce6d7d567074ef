/*
 * Holds a typed content block with an optional disclaimer and button, and flattens it into an
 * Android Parcel. Each class writes its fields in a fixed order and reads them back in that same
 * order through its Parcel constructor. The outer class puts an int flag before each nested
 * object: 1 followed by the object's fields, or 0 when it is absent. Disclaimer and Button write
 * themselves inline into the outer class's Parcel, so all three share one read position.
 */
package ru.altavan.base_subscriptions.api.entity

import android.os.Parcel
import android.os.Parcelable

data class SolmeNoDomain(
    val type: String,
    val imageUrl: String?,
    val title: String?,
    val description: String?,
    val disclaimer: Disclaimer?,
    val button: Button?,
) : Parcelable {

    data class Disclaimer(
        val actionUrl: String?,
        val title: String,
    ) : Parcelable {

        /**
         * Reads in the same order writeToParcel writes, actionUrl first and then title; a null
         * title makes the !! throw.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(actionUrl)
            parcel.writeString(title)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Disclaimer> = object : Parcelable.Creator<Disclaimer> {
                override fun createFromParcel(parcel: Parcel): Disclaimer {
                    return Disclaimer(parcel)
                }

                override fun newArray(size: Int): Array<Disclaimer?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Button(
        val type: Type,
        val text: String,
        val actionUrl: String,
    ) : Parcelable {
        enum class Type {
            DEEPLINK,
            URL
        }

        /**
         * The type is stored by enum name, so renaming or removing a constant makes valueOf throw
         * on parcels written earlier.
         */
        constructor(parcel: Parcel) : this(
            Type.valueOf(parcel.readString()!!),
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

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Button> = object : Parcelable.Creator<Button> {
                override fun createFromParcel(parcel: Parcel): Button {
                    return Button(parcel)
                }

                override fun newArray(size: Int): Array<Button?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A 0 flag means null and any other value means the object's fields follow. For example, with
     * no disclaimer and a button present, the reader sees 0, then 1 and the button's three
     * strings.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString(),
        source.readString(),
        source.readString(),
        if (source.readInt() == 0) null else Disclaimer(source),
        if (source.readInt() == 0) null else Button(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type)
        writeString(imageUrl)
        writeString(title)
        writeString(description)
        if (disclaimer == null) writeInt(0) else {
            writeInt(1)
            disclaimer.writeToParcel(this, flags)
        }
        if (button == null) writeInt(0) else {
            writeInt(1)
            button.writeToParcel(this, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SolmeNoDomain> =
            object : Parcelable.Creator<SolmeNoDomain> {
                override fun createFromParcel(source: Parcel): SolmeNoDomain =
                    SolmeNoDomain(source)

                override fun newArray(size: Int): Array<SolmeNoDomain?> = arrayOfNulls(size)
            }
    }
}
