/*
 * Top-level copies of two ChargeStatus wire values, for comparing against status without using the
 * enum.
 */
package ru.altavan.app.data.api.model

const val BATTERY_EXTREMELY_LOW = "ChargeIsExtremelyLow"
const val BATTERY_EMPTY = "Empty"
