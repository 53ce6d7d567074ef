/*
 * Returns the given fragment, which ViewModelSupplier uses as the owner of the view model store.
 */
package ru.altavan.feature_discount_promocodes.impl.discount_promo_details

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = this.fragment
}
