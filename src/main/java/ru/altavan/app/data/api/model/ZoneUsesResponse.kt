/*
 * Wraps the list of zones that the older zones answer returns.
 */
package ru.altavan.app.data.api.model

class ZoneUsesResponse(
    val entries: List<ZoneUsesEntriesResponse>
)
