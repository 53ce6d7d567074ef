/*
 * Pairs zone usage entries with payment zone data; both parameters have no-argument defaults, so
 * Zone() builds an instance.
 */
package ru.altavan.app.data.api.model

data class Zone(
    val zoneInfo: ZoneUsesEntriesResponse = ZoneUsesEntriesResponse(),
    val paymentZone: PaymentZone = PaymentZone()
)
