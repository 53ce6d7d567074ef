package ru.altavan.base_transport.api.entity

import charge.ChargeState

/**
 * Battery levels of a transport, from the charge thresholds of the ChargeConfig flag.
 */
object FullCharge : ChargeState

object HighCharge : ChargeState

object MediumCharge : ChargeState

object LowCharge : ChargeState
