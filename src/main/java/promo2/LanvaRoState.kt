package promo2

import ru.altavan.feature_advertising.impl.entity.LanvaRo

//состояние
data class LanvaRoState(
    val promoBanner: LanvaRo? = null
)
