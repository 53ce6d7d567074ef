/*
 * Turns each Preferences snapshot into a Coordinates value built from the stored latitude,
 * longitude and optional accuracy, or null, and forwards it downstream.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import kotlinx.coroutines.flow.FlowCollector
import ru.altavan.core_datastore.api.entity.Coordinates

class CoordinatesCollector(
    private val collector: FlowCollector<Coordinates?>,
) : FlowCollector<Preferences> {

    // Emits null unless both latitude and longitude are stored.
    override suspend fun emit(value: Preferences) {
        val latitude = value[doublePreferencesKey("LATITUDE")]
        // Longitude is looked up only when latitude exists, so a snapshot without latitude yields
        // null.
        val longitude = latitude?.let { value[doublePreferencesKey("LONGITUDE")] }
        val coordinates = when {
            // Accuracy can still be null here, because SaveCoordinatesAction writes it only when
            // known.
            latitude != null && longitude != null ->
                Coordinates(
                    latitude = latitude,
                    longitude = longitude,
                    accuracy = value[floatPreferencesKey("ACCURACY")],
                )

            else -> null
        }
        // Null is forwarded too, so collectors see the location disappear, for example after
        // ResetPrefsAction.
        collector.emit(coordinates)
    }
}
