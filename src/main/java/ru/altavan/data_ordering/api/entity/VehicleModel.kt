/*
 * Describes a vehicle model as parsed by Gson and makes it Parcelable by hand. Nullable nested
 * values are written as a 0/1 presence flag, followed by their data only when the flag is 1. Each
 * CREATOR reads fields in exactly the order writeToParcel writes them. DisplayName picks a text
 * for the device locale from its translations.
 */
package ru.altavan.data_ordering.api.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import com.google.gson.annotations.SerializedName

data class VehicleModel(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("bikeType") val type: Type?,
    @SerializedName( "imgUrl") val imgUrl: String? = null,
    @SerializedName("displayName") val displayName: DisplayName?
) : Parcelable {
    enum class Type {
        FreeFloat,
        Scooter,
        NA;

        companion object {
            /**
             * Removes every "s." in the number, ignoring case and not only at the start, then
             * picks a type from the remaining length. For example, "S.12345678" becomes
             * "12345678", which has length 8 and gives FreeFloat, while "s.1234" gives Scooter. NA
             * is never returned here.
             */
            fun fromVehicleNumber(number: String): Type {
                val string = number.replace("s.", "", true)
                return if (string.length >= 8) FreeFloat else Scooter
            }
        }
    }

    data class DisplayName(
        val description: String?,
        val translation: List<Translation>?
    ) : Parcelable {
        /**
         * Uses the first translation whose language equals the default locale's language code and
         * removes every standalone occurrence of that code from its text, trimmed. For example, "en"
         * with "Scooter en" gives "Scooter". Returns "" when translations are null, none match, or the match has no
         * description.
         */
        fun getDisplayName(): String {
            val languageCode = Locale.getDefault().language
            return translation?.firstOrNull { it.language == languageCode }?.description
                ?.replace(Regex("(?<!\\p{L})" + Regex.escape(languageCode) + "(?!\\p{L})"), "")?.trim() ?: ""
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(description)
            // A null list is written as a single 0. Otherwise the parcel gets 1, then the size,
            // then each Translation, which is the layout createFromParcel below expects.
            if (translation == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(translation.size)
                translation.forEach { it.writeToParcel(parcel, flags) }
            }
        }

        /**
         * Naming the companion CREATOR gives DisplayName the static CREATOR field that Android
         * looks up when unparceling.
         */
        companion object CREATOR : Parcelable.Creator<DisplayName> {
            override fun createFromParcel(parcel: Parcel): DisplayName {
                val description = parcel.readString()
                val hasTranslation = parcel.readInt() != 0
                return DisplayName(
                    description,
                    if (!hasTranslation) null else {
                        val tranSize = parcel.readInt()
                        // Preallocates the list with the size read from the parcel, then reads
                        // exactly that many translations.
                        ArrayList<Translation>(tranSize).apply {
                            repeat(tranSize) {
                                add(Translation.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<DisplayName?> {
                return arrayOfNulls(size)
            }
        }

        data class Translation(val language: String?, val description: String?) : Parcelable {
            override fun describeContents(): Int = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(language)
                parcel.writeString(description)
            }

            companion object CREATOR : Parcelable.Creator<Translation> {
                override fun createFromParcel(parcel: Parcel) =
                    Translation(parcel.readString(), parcel.readString())

                override fun newArray(size: Int): Array<Translation?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // The type is stored by enum name and restored with valueOf, so renaming a constant breaks
        // parcels written under the old name.
        if (type == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        parcel.writeString(imgUrl)
        if (displayName == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            displayName.writeToParcel(parcel, flags)
        }
    }

    companion object {
        /**
         * Returns an empty model with id and name set to "", type FreeFloat and no image or
         * display name.
         */
        fun empty(): VehicleModel {
            return VehicleModel("", "", Type.FreeFloat, null, null)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<VehicleModel> {
            override fun createFromParcel(parcel: Parcel): VehicleModel {
                return VehicleModel(
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Type.valueOf(
                        parcel.readString()!!
                    ),
                    parcel.readString(),
                    if (parcel.readInt() != 0) DisplayName.createFromParcel(
                        parcel
                    ) else null
                )
            }

            override fun newArray(size: Int): Array<VehicleModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
