/*
 * Sets the snow scooter onboarding key to the held flag; as a member extension, invoke is callable
 * only with this writer in receiver scope.
 */
package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

class SnowScooterOnboardingWriter(private val flag: Boolean) {
    suspend operator fun MutablePreferences.invoke() {
        this.set(booleanPreferencesKey("snow_scooter_onboarding_showed"), flag)
    }
}
