package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanKey

class SnowScooterOnboardingWriter(private val flag: Boolean) {
    suspend operator fun MutablePreferences.invoke() {
        // Lowercase key; readers must use this exact string, since keys match by name.
        this.set(booleanKey("snow_scooter_onboarding_showed"), flag)
    }
}
