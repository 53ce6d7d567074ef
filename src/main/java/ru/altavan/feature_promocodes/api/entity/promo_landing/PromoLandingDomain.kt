/*
 * Holds the content of a promo landing and converts it to and from a Parcel by hand. writeToParcel
 * writes the seven string fields in declaration order, then an int flag and, if it is present, the
 * Button. The nested Creator reads the same sequence back. Button follows the same pattern and
 * stores its optional Type as a flag plus the enum name.
 */
package ru.altavan.feature_promocodes.api.entity.promo_landing

import android.os.Parcel
import android.os.Parcelable

data class PromoLandingDomain(
    val type: String,
    val imageUrl: String?,
    val title: String?,
    val promoValue: String?,
    val promoDesc: String?,
    val promoCode: String,
    val description: String?,
    val button: Button?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The field order here is the parcel format. Creator.createFromParcel reads in exactly
            // this sequence, so reordering either side shifts every later value.
            writeString(type)
            writeString(imageUrl)
            writeString(title)
            writeString(promoValue)
            writeString(promoDesc)
            writeString(promoCode)
            writeString(description)

            // A 0/1 marker comes before the optional button so the reader knows whether Button
            // data follows. For example, a null button writes only 0 and nothing after it.
            if (button == null) {
                writeInt(0)
            } else {
                writeInt(1)
                button.writeToParcel(this, flags)
            }
        }
    }

    data class Button(
        val type: Type?,
        val text: String?,
        val actionUrl: String?
    ) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                // Type is stored as 0 when it is null, or as 1 followed by the enum constant name.
                if (type == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeString(type.name)
                }
                writeString(text)
                writeString(actionUrl)
            }
        }

        class Creator : Parcelable.Creator<Button> {
            override fun createFromParcel(parcel: Parcel): Button = with(parcel) {
                Button(
                    type = if (readInt() == 0) null else Type.valueOf(readString()!!),
                    text = readString(),
                    actionUrl = readString()
                )
            }

            override fun newArray(size: Int): Array<Button?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Button> = Creator()
        }


        /**
         * Constants are parceled by name and restored with valueOf, so renaming one breaks reading
         * any parcel written with the old name.
         */
        enum class Type {
            URL, DEEPLINK, PROMOCODE
        }
    }

    class Creator : Parcelable.Creator<PromoLandingDomain> {
        override fun createFromParcel(parcel: Parcel): PromoLandingDomain = with(parcel) {
            // type and promoCode are non-null, so a null read for either one throws at the !!
            // assertion.
            PromoLandingDomain(
                type = readString()!!,
                imageUrl = readString(),
                title = readString(),
                promoValue = readString(),
                promoDesc = readString(),
                promoCode = readString()!!,
                description = readString(),
                button = if (readInt() == 0) null else Button.CREATOR.createFromParcel(this)
            )
        }

        override fun newArray(size: Int): Array<PromoLandingDomain?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromoLandingDomain> = Creator()
    }
}
