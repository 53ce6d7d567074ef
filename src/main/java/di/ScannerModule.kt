/*
 * Declares a Koin module with a ConfigService singleton backed by PddTestSheetLauncher, a
 * FlagrViewModel factory and a PermissionChecker singleton backed by GpsAvailabilityChecker; each
 * get() resolves from whichever module in the graph provides that type.
 */
package di

import config.ConfigService
import pddviewmodel.FlagrViewModel
import app.boost.gps.GpsAvailabilityChecker
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.pdd.ui.PddTestSheetLauncher
import app.permission.PermissionChecker

class ScannerModule {

    val module = module {

        single<ConfigService> {
            PddTestSheetLauncher()
        }

        viewModel<FlagrViewModel> {
            FlagrViewModel(
                flagrConfigRepository = get(),
            )
        }

        single<PermissionChecker> {
            GpsAvailabilityChecker(
                gpsPermissionInteractor = get(),
                flagrConfigRepository = get()
            )
        }

    }
}
