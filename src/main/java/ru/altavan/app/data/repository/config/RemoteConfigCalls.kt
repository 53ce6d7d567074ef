package ru.altavan.app.data.repository.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

// The Remote Config calls that ConfigRepositoryImpl makes, under the names of the library's older
// releases, on the served release's calls (which apply settings and defaults asynchronously).

/** Developer mode fetched without throttling; the served release says that with a zero fetch interval. */
fun FirebaseRemoteConfigSettings.Builder.setDeveloperModeEnabled(enabled: Boolean): FirebaseRemoteConfigSettings.Builder =
    apply { if (enabled) setMinimumFetchIntervalInSeconds(0) }

fun FirebaseRemoteConfig.setConfigSettings(settings: FirebaseRemoteConfigSettings) {
    setConfigSettingsAsync(settings)
}

fun FirebaseRemoteConfig.setDefaults(defaults: Map<String, Any>) {
    setDefaultsAsync(defaults)
}

/** Makes the last fetched values the active ones. */
fun FirebaseRemoteConfig.activateFetched() {
    activate()
}
