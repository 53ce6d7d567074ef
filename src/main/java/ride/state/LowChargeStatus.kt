/*
 * Two low-battery levels, and declaration order gives Low the smaller ordinal.
 */
package ride.state

enum class LowChargeStatus {
    Low, ExtremelyLow
}
