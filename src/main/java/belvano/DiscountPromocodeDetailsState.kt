package belvano

import ru.altavan.base_promocodes.api.BelvaNoView

data class DiscountPromocodeDetailsState(
    val belvaNoView: BelvaNoView? = null,
    val warningType: WarningType? = null
) {
    /**
     * A null warningType means no warning is shown. BelvaNoViewModel.toState picks it from
     * the entry point.
     */
    enum class WarningType {

        //Промокод покупки пауэрбанков, но юзер пришел с экрана покупки поездок
        Powerbank,

        //Промокод покупки поездок, но юзер пришел с экрана покупки пауэрбанков
        Transport,

        //Промокод уже используется
        InUse
    }
}
