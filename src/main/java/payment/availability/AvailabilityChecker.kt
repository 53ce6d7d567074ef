/*
 * Suspendable checks reporting whether something is available and enabled.
 */
package payment.availability

interface AvailabilityChecker {

    suspend fun checkAvailability(): Boolean

    suspend fun checkEnabled(): Boolean
}
