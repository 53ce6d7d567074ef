package com.yandex.pay.base.presentation.views.card

import coil.request.ImageRequest
import res.R

/**
 * Error action passed to loadImageWith by setCardLogo.
 */
internal object LogoLoadErrorAction : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        // Resolves to kotlin.error: throws IllegalStateException with the drawable id as message
        error(R.drawable.pay_ui_color_card)
    }
}
