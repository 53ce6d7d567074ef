package di.insurance

import app.fragment.FragmentAttacher
import cj.e_2
import configuration.api.FlagrSettings
import di.module.a_2
import insurance.InsuranceSource
import kj.c_2
import app.di10.b_2
import torbetro.TorbeTroViewModel
import ru.altavan.feature_torbetro.impl.FragmentAttacherImpl

internal class InsuranceModule {

    val module: a_2 = b_2.b(false) { defineModule(it) }

    // Registers both definitions as factories in the root scope, without qualifier.
    private  fun defineModule(module: a_2) {
        val scopeRegistry = c_2.e
        val factoryKind = cj.d_2.Factory
        // Registered with the Factory kind, with no qualifier, in the root scope from c_2.e.
        val interactorDefinition = cj.a_2(
            scopeRegistry.a(),
            FragmentAttacher::class,
            null,
            { scope: lj.a_2, _: ij.a_2 -> createInsuranceInteractor(scope) },
            factoryKind,
            emptyList()
        )
        val interactorFactory = fj.a_2(interactorDefinition)
        // Each definition goes through module.f and then e_2. Both bindings repeat this pair of
        // steps.
        module.f(interactorFactory)
        e_2(module, interactorFactory)
        val viewModelDefinition = cj.a_2(
            scopeRegistry.a(),
            TorbeTroViewModel::class,
            null,
            { scope: lj.a_2, _: ij.a_2 -> createInsuranceViewModel(scope) },
            factoryKind,
            emptyList()
        )
        val viewModelFactory = fj.a_2(viewModelDefinition)
        module.f(viewModelFactory)
        e_2(module, viewModelFactory)
    }

    /**
     * FlagrSettings must already be resolvable from the scope. The result is cast, so a wrong type
     * throws ClassCastException.
     */
    private fun createInsuranceInteractor(scope: lj.a_2): FragmentAttacher =
        FragmentAttacherImpl(
            scope.e(FlagrSettings::class, null, null) as FlagrSettings
        )

    /**
     * InsuranceSource must be registered in the same scope before this view model is requested.
     */
    private fun createInsuranceViewModel(scope: lj.a_2): TorbeTroViewModel =
        TorbeTroViewModel(scope.e(InsuranceSource::class, null, null) as InsuranceSource)

}
