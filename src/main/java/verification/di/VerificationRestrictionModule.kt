package verification.di

import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import verification.VerificationRestrictionNavigator
import verification2.VerificationRestrictionRouter
import verification3.RestrictionViewModel

/**
 * The verification restriction screen: the navigator the profile, vehicle and ride screens inject,
 * and the screen's view model, which VerificationRestrictionFragment resolves with its argument.
 */
class VerificationRestrictionModule {
    val module: Module = module {
        factory<VerificationRestrictionNavigator> { VerificationRestrictionRouter(get()) }
        viewModel { (argument: VerificationRestrictionArgument) ->
            RestrictionViewModel(argument, get(), Dispatchers.IO)
        }
    }
}
