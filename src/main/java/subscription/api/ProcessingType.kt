/*
 * Distinguishes processing a new subscription purchase from processing a renewal.
 */
package subscription.api

enum class ProcessingType {
    PURCHASE, RENEW
}
