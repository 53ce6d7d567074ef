package charge

/**
 * Battery level of a transport: FullCharge, HighCharge, MediumCharge or LowCharge of
 * ru.altavan.base_transport.api.entity.
 */
interface ChargeState
