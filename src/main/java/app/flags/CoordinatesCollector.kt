package app.flags

import Mh.g_2
import R2.f_2
import R2.i_2
import ru.altavan.core_datastore.api.entity.Coordinates

class CoordinatesCollector(
    private val collector: g_2<Coordinates?>,
) : g_2<f_2> {

    // Emits null unless both latitude and longitude are stored.
    override suspend fun emit(value: f_2) {
        val latitude = value.b(i_2.c("LATITUDE"))
        // Longitude is looked up only once latitude is known to be non-null.
        val longitude = latitude?.let { value.b(i_2.c("LONGITUDE")) }
        val coordinates = when {
            // A null accuracy does not stop the coordinates from being emitted.
            latitude != null && longitude != null ->
                Coordinates(
                    latitude = latitude,
                    longitude = longitude,
                    accuracy = value.b(i_2.d("ACCURACY")),
                )

            else -> null
        }
        collector.emit(coordinates)
    }
}
