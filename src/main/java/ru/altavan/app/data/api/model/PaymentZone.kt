package ru.altavan.app.data.api.model

/**
 * A zone's payment side: the end rule (with its type and per-model values) that applies on
 * finishing a ride there, if any.
 */
data class PaymentZone(
    val endRule: EndRulesEntriesResponse? = null
)
