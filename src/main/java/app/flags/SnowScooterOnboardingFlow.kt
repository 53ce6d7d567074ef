/*
 * Streams the snow scooter onboarding flag, turning each preferences snapshot into one nullable
 * boolean for the caller's collector.
 */
package app.flags

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to the stored flag; null while it is unset.
class SnowScooterOnboardingFlow(val upstream: Flow<Preferences>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(SnowScooterOnboardingCollector(collector))
    }

    class SnowScooterOnboardingCollector(val downstream: FlowCollector<Boolean?>) : FlowCollector<Preferences> {

        override suspend fun emit(value: Preferences) {
            // Repeats are not filtered, so a change to an unrelated preference emits the same flag
            // value again.
            downstream.emit(value[booleanPreferencesKey("snow_scooter_onboarding_showed")])
        }
    }

}
