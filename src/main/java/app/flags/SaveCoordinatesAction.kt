package app.flags

import R2.c_2
import R2.i_2
import ru.altavan.core_datastore.api.entity.Coordinates

internal class SaveCoordinatesAction(
    private val coordinates: Coordinates,
) {
    suspend operator fun invoke(editor: c_2) {
        // Latitude and longitude use i_2.c, the same keys CoordinatesCollector reads.
        editor.j(
            i_2.c("LATITUDE"),
            coordinates.latitude,
        )
        editor.j(
            i_2.c("LONGITUDE"),
            coordinates.longitude,
        )
        // Accuracy is only written when it is known.
        coordinates.accuracy?.let {
            // toFloat matches the i_2.d key read back as accuracy.
            editor.j(
                i_2.d("ACCURACY"),
                it.toFloat(),
            )
        }
    }
}
