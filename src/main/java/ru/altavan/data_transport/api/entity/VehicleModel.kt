package ru.altavan.data_transport.api.entity

import java.util.Locale
import com.google.gson.annotations.SerializedName

data class VehicleModel(
    @field:SerializedName("id") val id: String,
    @field:SerializedName("name") val name: String?,
    @field:SerializedName("bikeType") val type: Type?,
    @field:SerializedName("clientImgUrl") val clientImgUrl: String? = null,
    @field:SerializedName("jetClientImgUrl") val jetClientImgUrl: String? = null,
    @field:SerializedName("displayName") val displayName: DisplayName?,
) {

    enum class Type {
        @SerializedName("FreeFloat") Bike,
        @SerializedName("Scooter") Scooter,
        @SerializedName("SnowScooter") SnowScooter,
        @SerializedName("EBike") EBike,
        @SerializedName("NA") NA,
    }

    data class DisplayName(
        @field:SerializedName("description") val description: String?,
        @field:SerializedName("translation") val translation: List<Translation>?,
    ) {
        data class Translation(
            @field:SerializedName("language") val language: String?,
            @field:SerializedName("description") val description: String?,
        )

        /**
         * Returns the translation for the default locale's language, with the language code
         * removed from it, or an empty string if there is none.
         */
        fun getDisplayName(): String {
            val currentLanguage = Locale.getDefault().language
            /**
             * Matching is exact and case-sensitive against the locale's code, such as "ru". If
             * several entries share the language, the first one wins.
             */
            val translation = translation?.find { it.language == currentLanguage } ?: return ""
            val displayName = translation.description ?: return ""

            /**
             * Every standalone occurrence of the code is removed and the result is trimmed, so
             * with "en" the text "en Scooter" becomes "Scooter".
             */
            val codeRegex = Regex("(?<!\\p{L})" + Regex.escape(currentLanguage) + "(?!\\p{L})")
            return codeRegex.replace(displayName, "").trim()
        }
    }
}
