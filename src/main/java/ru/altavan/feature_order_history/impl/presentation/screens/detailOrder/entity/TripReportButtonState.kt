/*
 * Three states of the trip report button: visible, loading or gone.
 */
package ru.altavan.feature_order_history.impl.presentation.screens.detailOrder.entity

internal enum class TripReportButtonState {
    VISIBLE,
    LOADING,
    GONE,
}
