/*
 * Declares the Koin bindings for the verification screens, exposed through the module property.
 */
package verification.di2

import kotlinx.coroutines.Dispatchers
import max.verification.GarreLixViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_max_verification.impl.GarreLixFragmentLauncher
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import fragment.host.FragmentManagerCallback
import verification.VerificationRestrictionNavigator
import verification2.VerificationRestrictionRouter
import verification3.RestrictionViewModel

class VerificationModule {
    val module: Module = module {
        // factory builds a new launcher on each lookup and binds it to FragmentManagerCallback, so
        // requests for that interface receive it.
        factory<FragmentManagerCallback> {
            GarreLixFragmentLauncher(get())
        }
        factory {
            GarreLixViewModel(
                get(),
                get(),
            )
        }
        // The "verification required" screen: its router, and its view model for the argument it opens with.
        factory<VerificationRestrictionNavigator> { VerificationRestrictionRouter(get()) }
        // The argument is taken from parameters supplied where the view model is requested;
        // Dispatchers.IO is passed as its dispatcher.
        viewModel { (argument: VerificationRestrictionArgument) -> RestrictionViewModel(argument, get(), Dispatchers.IO) }
    }
}
