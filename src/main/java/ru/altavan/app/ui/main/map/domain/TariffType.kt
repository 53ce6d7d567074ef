/*
 * Two tariff kinds declared in this package: per-minute and fixed.
 */
package ru.altavan.app.ui.main.map.domain

/**
 * Тип тарифа
 *
 */
enum class TariffType {
    PERMINUTE,
    FIX
}
