package com.yandex.pay.base.presentation.views.card

import c6.g_2
import res.R

/**
 * Error action passed to loadImageWith by setCardLogo.
 */
internal object LogoLoadErrorAction : (g_2.a_2) -> Unit {
    override fun invoke(builder: g_2.a_2) {
        // Resolves to kotlin.error: throws IllegalStateException with the drawable id as message
        error(R.drawable.pay_ui_color_card)
    }
}
