/*
 * Reports availability when the shared scenario is REFILL_LEWIS or when the service options set
 * canOpenLewisCard.
 */
package app.analytics.events

import app.payment.model2.ScenarioType
import sharedstate.ShareDataStore

class ShareDataLewisAvailability(
    private val shareDataRepository: ShareDataStore
) : LewisAvailability {
    override fun isLewisAvailable(): Boolean {
        return shareDataRepository.sharedData.scenarioType == ScenarioType.REFILL_LEWIS
                || shareDataRepository.serviceOptions.canOpenLewisCard
    }
}
