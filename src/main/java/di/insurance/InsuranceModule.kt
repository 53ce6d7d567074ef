package di.insurance

import app.fragment.FragmentAttacher
import configuration.api.FlagrSettings
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import insurance.InsuranceSource
import torbetro.TorbeTroViewModel
import ru.altavan.feature_torbetro.impl.TorbeTroFragmentAttacher as FragmentAttacherImpl

internal class InsuranceModule {

    val module: Module = module(false) { defineModule(this) }

    // Registers both definitions as factories in the root scope, without qualifier.
    private  fun defineModule(module: Module) {
        // Registered with the Factory kind, with no qualifier, in the root scope.
        module.factory<FragmentAttacher> { _ -> createInsuranceInteractor(this) }
        module.factory<TorbeTroViewModel> { _ -> createInsuranceViewModel(this) }
    }

    /**
     * FlagrSettings must already be resolvable from the scope. The result is cast, so a wrong type
     * throws ClassCastException.
     */
    private fun createInsuranceInteractor(scope: Scope): FragmentAttacher =
        FragmentAttacherImpl(
            scope.get(FlagrSettings::class, null, null) as FlagrSettings
        )

    /**
     * InsuranceSource must be registered in the same scope before this view model is requested.
     */
    private fun createInsuranceViewModel(scope: Scope): TorbeTroViewModel =
        TorbeTroViewModel(scope.get(InsuranceSource::class, null, null) as InsuranceSource)

}
