package ru.altavan.feature_mercado_card_binding.api

import androidx.fragment.app.FragmentManager

/** Opens the Mercado Pago card form (ZalreVikBindingNavigatorImpl). A null source counts as "menu". */
interface ZalreVikBindingRouter {
    fun showCardBinding(
        fragmentManager: FragmentManager,
        publicId: String,
        source: String? = null,
        isFromWallet: Boolean = false,
        isFromAuthMelvoTor: Boolean = false,
    )
}
