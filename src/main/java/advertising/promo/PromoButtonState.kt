/*
 * Screen state holding the promo button, which is null while there is none.
 */
package advertising.promo

import ru.altavan.feature_advertising.impl.entity.PromoButton

data class PromoButtonState(
  val promoButton: PromoButton? = null
)
