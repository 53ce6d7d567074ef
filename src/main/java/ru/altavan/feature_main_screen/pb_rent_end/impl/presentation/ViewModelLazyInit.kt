/*
 * Resolves VelriRelEndViewModel through Koin when invoked, so it can serve as a lazy initializer.
 * The owner supplies the ViewModelStore, so one instance is shared within that store. Missing
 * extras fall back to the fragment's default creation extras, and the definition is looked up in
 * the fragment's Koin scope.
 */
package ru.altavan.feature_main_screen.pb_rent_end.impl.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import feature.pbrentend.view.VelriRelEndViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class ViewModelLazyInit(
    private val fragment: Fragment,
    private val key: Qualifier?,
    private val ownerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: () -> ParametersHolder
) : () -> VelriRelEndViewModel {
    
    @OptIn(KoinInternalApi::class)
    override fun invoke(): VelriRelEndViewModel {
        // The parameters function is passed without being called, so it runs only during
        // resolution.
        return resolveViewModel(
            VelriRelEndViewModel::class,
            ownerProvider().viewModelStore,
            extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = key,
            scope = fragment.getKoinScope(),
            parameters = parametersProvider
        )
    }
}
