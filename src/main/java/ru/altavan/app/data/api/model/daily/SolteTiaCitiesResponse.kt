package ru.altavan.app.data.api.model.daily

import ru.altavan.app.ui.main.daily.choose_city.recycler.CityView

data class SolteTiaCitiesResponse(
        val entries: List<SolteTiaCity> = emptyList(),
        val errors: List<Error> = emptyList(),
        val succeeded: Boolean
) {
    data class SolteTiaCity(
            val solteTiaEnabled: Boolean,
            val description: String?,
            val id: String,
            val location: Location,
            val name: String
    ) {
        data class Location(
                val lat: Double?,
                val lng: Double?
        )

        /**
         * The fourth CityView argument is the inverse of solteTiaEnabled, so a city without daily
         * passes gets true. The third argument is always false.
         */
        fun toView() = CityView(id, name, false, !solteTiaEnabled)
    }

    data class Error(
            val key: String? = "",
            val value: List<String>? = emptyList()
    )
}
