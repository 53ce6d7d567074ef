package com.yandex.pay.base.presentation.views.card

import coil.request.ImageRequest
import res.R

/**
 * Error action passed to loadImageWith by setCardLogo.
 */
internal object LogoLoadErrorAction : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        // Sets the drawable shown when the logo request fails
        builder.error(R.drawable.pay_ui_color_card)
    }
}
