/*
 * Two-state enum for the start-ride screen: default or loading.
 */
package ru.altavan.feature_new_start_ride_impl.presentation.entity

enum class StartRideScreenState {
    DEFAULT,
    LOADING,
}
