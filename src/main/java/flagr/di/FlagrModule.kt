/*
 * Registers a Koin singleton that answers requests for IdProvider with an ActivityLimitProvider.
 * It is built from the Flagr config repository and the app data store.
 */
package flagr.di

import app.ids.IdProvider
import app.rent.limit.ActivityLimitProvider
import app.datastore.AppDataStore
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository

class FlagrModule {

    val module: Module = module {
        defineFlagrModule()
    }

    private fun Module.defineFlagrModule() {
        single {
            createFlagrRepository(this, it)
        }
    }

    private fun createFlagrRepository(
        scope: Scope,
        params: ParametersHolder
    ): IdProvider {
        val flagrConfigRepository = scope.get<FlagrConfigRepository>()
        val dataStore = scope.get<AppDataStore>()

        // Callers asking Koin for IdProvider receive this activity-limit implementation.
        return ActivityLimitProvider(
            flagrConfigRepository = flagrConfigRepository,
            dataStoreRepository = dataStore
        )
    }
}
