/*
 * Wraps a list of vehicle models, which Gson matches to the entries key by property name.
 */
package ru.altavan.app.data.api.model

data class BikeModelEntriesResponse(
    val entries: List<VehicleModel>
)
