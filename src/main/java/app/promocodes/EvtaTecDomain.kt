/*
 * Pairs an availability flag with a list of BelvaNoView entries.
 */
package app.promocodes

import ru.altavan.base_promocodes.api.BelvaNoView

data class EvtaTecDomain(
    val isAvailable: Boolean,
    val entries: List<BelvaNoView>
)
