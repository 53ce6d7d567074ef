/*
 * Checks the PowerbankConfig flag, then loads Pb activities from the Pb ordering repository. On
 * success it maps them with pbActivityMapper, publishes the list to powerBankActivities and emits
 * each one to pbActivityEvents. A failed result emits nothing.
 */
package ru.altavan.base_websocket.impl

import app.result2.Result2
import kotlinx.coroutines.CoroutineScope
import ru.altavan.core_flagr.api.entity.PowerbankConfig

internal class PbActivitiesEmitter(private val impl: WebsocketInteractorImpl) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {

        val isPbEnabled = impl.flagrConfigRepository
            .getFlagrConfig(PowerbankConfig::class.java).isEnabled
        // Skipped only when the feature is explicitly disabled; an unset flag still loads activities
        if (isPbEnabled == false) return

        val pbActivitiesResult = impl.orderingPbRepository.getActivities()
        if (pbActivitiesResult is Result2.Success) {
            // A null activities field yields an empty list, which is still published to
            // powerBankActivities.
            val pbActivities = pbActivitiesResult.data.activities
                ?.map(impl.pbActivityMapper::map)
                ?: emptyList()

            impl.powerBankActivities.emit(pbActivities)
            pbActivities.forEach { impl.pbActivityEvents.emit(it) }
        }
    }
}
