package app.promocode

/**
 * Режим отображения экрана промокодов/реферальной программы.
 */
enum class PromocodeShowMode {
    /**
     * Taken by PromocodeNavigator.showWithMode as its showMode argument.
     */
    DEFAULT,

    SHOW_REFERRAL_ON_START
}
