/*
 * Holds a vehicle that Gson reads from JSON and that Parcelize lets travel in Android parcels. The
 * JSON key bikeType fills type. DisplayName picks the translation for the device language on each
 * read. Type can be guessed from a vehicle number string.
 */
package ru.altavan.feature_new_start_ride_impl.domain.entity

import android.os.Parcelable
import java.util.Locale
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class VehicleModel(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String?,
    @SerializedName("bikeType") val type: Type?,
    @SerializedName("imgUrl") val imgUrl: String? = null,
    @SerializedName("displayName") val displayName: DisplayName?,
) : Parcelable {

    @Parcelize
    data class DisplayName(
        val description: String?,
        val translation: List<Translation>?,
    ) : Parcelable {
        // Description of the translation for the device language, with the language code stripped out
        val displayName: String
            get() {
                val locale = Locale.getDefault().language
                val match = translation?.firstOrNull { it.language == locale }
                // If no translation matches, or its description is null, the result is an empty
                // string. Every exact-case occurrence of the language code is removed, so with
                // locale "en", "Green en" becomes "Gre ".
                return match?.description?.replace(locale, "") ?: ""
            }

        @Parcelize
        data class Translation(
            val language: String?,
            val description: String?,
        ) : Parcelable
    }

    enum class Type {
        FreeFloat,

        Scooter,

        NA,
        ;

        companion object {
            /**
             * The "s." prefix is dropped in any letter case before measuring. "S.1234567" leaves 7
             * characters and gives Scooter, while "12345678" gives FreeFloat.
             */
            fun fromVehicleNumber(number: String) = if (number.replace("s.", "", true).length >= 8) {
                FreeFloat
            } else {
                Scooter
            }
        }
    }

    companion object {
        /**
         * A blank vehicle with empty id and name, type FreeFloat and no image or display name.
         */
        fun empty() = VehicleModel(
            id = "",
            name = "",
            type = Type.FreeFloat,
            imgUrl = null,
            displayName = null,
        )
    }
}
