/*
 * Koin module that registers factories for the country picker's navigator callback and presenter,
 * so each injection builds a fresh instance.
 */
package countrypicker.di

import kotlinx.coroutines.Dispatchers
import configuration.api.FlagrSettings
import countrypicker.CountryPickerNavigatorImpl
import countrypicker2.CountryPickerPresenter
import navigation3.FragmentManagerCallback
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_logger.api.Logger

class CountryPickerModule {
    val module: Module = module {
        factory<FragmentManagerCallback> {
            CountryPickerNavigatorImpl(get<FlagrSettings>())
        }
        factory {
            // The presenter gets Dispatchers.Default directly instead of resolving it from the
            // container.
            CountryPickerPresenter(get<Logger>(), Dispatchers.Default)
        }
    }
}
