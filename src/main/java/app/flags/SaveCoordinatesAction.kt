package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import ru.altavan.core_datastore.api.entity.Coordinates

internal class SaveCoordinatesAction(
    private val coordinates: Coordinates,
) {
    suspend operator fun invoke(editor: MutablePreferences) {
        // Latitude and longitude use doublePreferencesKey, the same keys CoordinatesCollector reads.
        editor.set(
            doublePreferencesKey("LATITUDE"),
            coordinates.latitude,
        )
        editor.set(
            doublePreferencesKey("LONGITUDE"),
            coordinates.longitude,
        )
        // Accuracy is only written when it is known.
        coordinates.accuracy?.let {
            // toFloat matches the floatPreferencesKey key read back as accuracy.
            editor.set(
                floatPreferencesKey("ACCURACY"),
                it.toFloat(),
            )
        }
    }
}
