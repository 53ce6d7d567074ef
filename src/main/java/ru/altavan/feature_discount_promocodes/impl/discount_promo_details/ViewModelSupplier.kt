/*
 * Resolves a DiscountPromocodeViewModel through Koin. It keeps the model in the view model store
 * of the owner that ownerProvider returns, resolves it in the fragment's Koin scope, and supplies
 * constructor parameters through a function. The opt-in is needed because getKoinScope and
 * resolveViewModel are marked as internal Koin API.
 */
@file:OptIn(KoinInternalApi::class)

package ru.altavan.feature_discount_promocodes.impl.discount_promo_details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import promodetails.DiscountPromocodeViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

class ViewModelSupplier(private val fragment: Fragment, private val qualifier: Qualifier?, private val ownerProvider: () -> ViewModelStoreOwner, private val extrasProvider: (() -> CreationExtras?)?, private val parametersProvider: () -> ParametersHolder) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner is looked up on each call, so the store follows whatever ownerProvider returns
        // at that moment.
        val viewModelStore = this.ownerProvider().viewModelStore
        // Falls back to the fragment's default extras when no provider is given or it yields none
        val extras: CreationExtras = this.extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = this.fragment.getKoinScope()
        // Passes a null key so Koin picks the key itself. The parameters provider is passed as a
        // function rather than its result.
        return resolveViewModel(
            DiscountPromocodeViewModel::class,
            viewModelStore,
            null,
            extras,
            this.qualifier,
            scope,
            this.parametersProvider,
        )
    }
}
