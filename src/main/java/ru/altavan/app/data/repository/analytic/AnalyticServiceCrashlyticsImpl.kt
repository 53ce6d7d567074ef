/*
 * Implements the analytics contract on Firebase. Profile fields become the user id and user
 * properties, events are logged by their eventId with no parameters, and errors are passed to
 * CrashlyticsLogger.
 */
package ru.altavan.app.data.repository.analytic

import com.google.firebase.analytics.FirebaseAnalytics

import ru.altavan.app.App
import ru.altavan.app.analytics.CrashlyticsLogger
import ru.altavan.app.data.api.model.ProfileResponse

class AnalyticServiceCrashlyticsImpl : AnalyticService {

    /**
     * Obtained once per instance from App.context, so that context must be set before this class
     * is built.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(App.context)

    override fun setupUserProperties(profile: ProfileResponse) {
        firebaseAnalytics.setUserId(profile.id)
        firebaseAnalytics.setUserProperty("email", profile.email)
        // The three name parts are joined with single spaces, so an empty part leaves a doubled or
        // trailing space.
        firebaseAnalytics.setUserProperty(
            "fullName",
            "${profile.name} ${profile.surname} ${profile.patronymic}"
        )
        firebaseAnalytics.setUserProperty("phoneNumber", profile.phoneNumber)
    }

    override fun logEvent(event: AnalyticService.Event) {
        firebaseAnalytics.logEvent(event.eventId, null)
    }

    override fun logError(message: String, tag: String, error: Throwable) {
        CrashlyticsLogger.logError(message, tag, error)
    }
}
