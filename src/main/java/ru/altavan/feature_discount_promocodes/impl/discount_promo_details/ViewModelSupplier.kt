package ru.altavan.feature_discount_promocodes.impl.discount_promo_details

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import gg.a
import lg.c
import promodetails.DiscountPromocodeViewModel

/**
 * Nothing is resolved at construction. The owner, extras and parameters are all fetched when
 * invoke runs.
 */
class ViewModelSupplier(private val fragment: Fragment, private val qualifier: Ag.a_2?, private val ownerProvider: () -> ViewModelStoreOwner, private val extrasProvider: (() -> CreationExtras?)?, private val parametersProvider: () -> zg.a_2) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // The owner is fetched only here, so its store must exist before the first invoke.
        val viewModelStore = this.ownerProvider().viewModelStore
        // Falls back to the fragment's default extras when no provider is given or it yields none
        val extras: CreationExtras = this.extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = a(this.fragment)
        return c(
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
