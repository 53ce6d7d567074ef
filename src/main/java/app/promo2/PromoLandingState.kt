package app.promo2

import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingDomain
import ui.widgets.buttons.ButtonState2

/**
 * Состояние экрана PROMO.
 */
data class PromoLandingState(
    val buttonState: ButtonState2 = ButtonState2.DEFAULT,
    val promoLandingDomain: PromoLandingDomain,
)
