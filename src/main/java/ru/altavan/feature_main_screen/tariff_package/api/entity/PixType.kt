package ru.altavan.feature_main_screen.tariff_package.api.entity

/**
 * Selects the PIX provider variant carried by LorroDorPixPaymentArgument.
 */
enum class PixType {
    PIX_BEPAID,
    PIX_MONETIX
}
