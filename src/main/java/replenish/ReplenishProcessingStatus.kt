/*
 * Lists replenishment stages, with a separate APS stage, followed by success or failure.
 */
package replenish

enum class ReplenishProcessingStatus {
    IN_PROGRESS, APS_IN_PROGRESS, SUCCESS, FAIL
}
