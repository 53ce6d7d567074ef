/*
 * Declares the analytics contract: attaching profile data to the current user, logging named
 * events, and reporting errors with an optional message and tag.
 */
package ru.altavan.app.data.repository.analytic

import ru.altavan.app.data.api.model.ProfileResponse

interface AnalyticService {

    fun setupUserProperties(profile: ProfileResponse)

    fun logEvent(event: Event)

    fun logError(message: String = "Unknown error", tag: String = "Untagged", error: Throwable)

    /**
     * Each constant carries the event id string sent to the analytics backend.
     */
    enum class Event(val eventId: String) {
        ActivateFromVehiclePanel(eventId = "bikepanel_btn_activation"),
        ScanQr(eventId = "map_btn_scan"),
        ActivateVehicle(eventId = "numberbike_btn_activation"),
        BookFromVehiclePanel(eventId = "bikepanel_btn_booking")
    }
}
