/*
 * Charging terms held as an optional integer amount and an optional integer percentage.
 */
package app.loyalty

import java.io.Serializable

class Charging(
    val amount: Int?,
    val percentage: Int?,
) : Serializable
