/*
 * Gson wrapper whose only field is the list of zone entries.
 */
package ru.altavan.app.data.api.model

class ZonesResponse(
    val entries: List<ZoneEntriesResponse>
)
