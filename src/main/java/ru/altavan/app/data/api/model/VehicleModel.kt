/*
 * Gson-mapped vehicle model with a display name chosen by the default locale's language and a type
 * inferred from a vehicle number's length; orderRule is the only mutable field.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class VehicleModel(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("bikeType") val type: Type,
    @SerializedName("imgUrl") val imgUrl: String? = null,
    @SerializedName("displayName") val displayName: DisplayName?,
    var orderRule: ModelOrderRule? = null

) {
    companion object {
        fun empty() = VehicleModel("", "", Type.FreeFloat, null, null, null)
    }

    data class DisplayName(
        val description: String?,
        val translation: List<Translation>?,
    ) {
        // Description for the current locale's language, with the language code stripped out
        val displayName: String
            get() {
                val language = Locale.getDefault().language
                return translation?.firstOrNull { it.language == language }
                    ?.description
                    ?.replace(language, "")
                    .orEmpty()
            }

        data class Translation(
            val language: String?,
            val description: String?,
        )
    }

    enum class Type {
        FreeFloat, Scooter;

        companion object {
            fun fromVehicleNumber(number: String): Type {
                var newNumber =  number.replace("s.", "", true)
                // Length is measured after removing "s." case-insensitively: "S.1234567" becomes
                // "1234567", seven characters, so Scooter; eight or more characters give
                // FreeFloat.
                return when (newNumber.length >= 8) {
                    true -> FreeFloat
                    false -> Scooter
                }
            }
        }

    }
}
