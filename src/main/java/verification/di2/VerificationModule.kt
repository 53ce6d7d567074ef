package verification.di2

import max.verification.GarreLixViewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.feature_max_verification.impl.GarreLixFragmentLauncher
import fragment.host.FragmentManagerCallback

class VerificationModule {
    val module: Module = module {
        // Bound to the FragmentManagerCallback interface; factory builds a new launcher on every
        // lookup.
        factory<FragmentManagerCallback> {
            GarreLixFragmentLauncher(get())
        }
        factory {
            GarreLixViewModel(
                get(),
                get(),
            )
        }
    }
}
