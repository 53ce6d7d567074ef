/*
 * Pairs a required BigDecimal cashback value with optional withdrawal, charging and
 * additional-info details.
 */
package app.loyalty

import java.io.Serializable
import java.math.BigDecimal

class CashbackInfo(
    val cashBackValue: BigDecimal,
    val withdrawal: Withdrawal2?,
    val charging: Charging?,
    val additionalInfo: AdditionalInfo?,
) : Serializable
