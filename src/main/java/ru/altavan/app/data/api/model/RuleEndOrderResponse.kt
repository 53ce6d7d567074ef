/*
 * Response wrapper holding a list of end-of-order rule entries.
 */
package ru.altavan.app.data.api.model

class RuleEndOrderResponse(
    val entries: List<EndRulesEntriesResponse>
) {}
