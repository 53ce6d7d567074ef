/*
 * Binds ApmTracker to one shared implementation built from the given ModuleConfig, the
 * FlagrConfigRepository from Koin and the Application; androidApplication() throws unless an
 * Android context was registered.
 */
package app.apm

import apm.flow.ApmTracker
import apm.ApmTracker as ApmTrackerImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository

class CoreModule(
    private val moduleConfig: ModuleConfig
) {
    val module: Module = module {
        single<ApmTracker> {
            ApmTrackerImpl(
                moduleConfig,
                get<FlagrConfigRepository>(),
                androidApplication()
            )
        }
    }
}
