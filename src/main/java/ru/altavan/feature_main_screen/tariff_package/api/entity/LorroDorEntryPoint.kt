package ru.altavan.feature_main_screen.tariff_package.api.entity

/**
 * Where the minute-package (LorroDor) sheet was opened from; analytics name it as the screen's source.
 */
enum class LorroDorEntryPoint {
    START_RIDE,
    ACTIVE_RIDE,
    TRANSPORT_SHEET,
    DETAIL_ACTIVE_RIDE,
}
