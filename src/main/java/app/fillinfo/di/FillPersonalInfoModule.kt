/*
 * Registers two Koin bindings: a factory that builds the sheet launcher from FlagrSettings, and a
 * view model built from a JalreNorSheetArgument that the caller supplies plus the resolved
 * ProfileRepository.
 */
package app.fillinfo.di

import configuration.api.FlagrSettings
import paymentsheet.JalreNorSheetLauncher as FillPersonalInfoCoordinator
import ru.altavan.feature_fill_payment_personal_info.impl.PersonalInfoSheetLauncher as FillPersonalInfoCoordinatorImpl
import app.jalrenor.ui.JalreNorViewModel as FillPersonalInfoViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.feature_fill_payment_personal_info.api.entity.JalreNorSheetArgument

class FillPersonalInfoModule {

    val module = module {

        // Because this is a factory binding, every get creates a new launcher instead of sharing
        // one.
        factory<FillPersonalInfoCoordinator> {

            FillPersonalInfoCoordinatorImpl(
                configurationRepository = get<FlagrSettings>(),
            )
        }

        // The argument is taken from parameters passed at injection time, so resolving this view
        // model without them fails at runtime.
        viewModel<FillPersonalInfoViewModel> { (argument: JalreNorSheetArgument) ->

            FillPersonalInfoViewModel(
                argument,
                get<ProfileRepository>(),
            )
        }
    }

}
