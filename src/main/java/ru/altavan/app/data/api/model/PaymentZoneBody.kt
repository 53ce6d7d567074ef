/*
 * Groups a zone id, its rates and a rule id in one body.
 */
package ru.altavan.app.data.api.model

class PaymentZoneBody(
    val zoneId: String,
    val rates: List<RateResponse>,
    val ruleId: String
)
