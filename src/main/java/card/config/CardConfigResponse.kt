/*
 * Response wrapper holding one optional card configuration, null when none was returned.
 */
package card.config

class CardConfigResponse(
    val configs: CardConfig?
)
