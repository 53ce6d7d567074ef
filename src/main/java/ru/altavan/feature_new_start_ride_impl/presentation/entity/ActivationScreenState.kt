package ru.altavan.feature_new_start_ride_impl.presentation.entity

/**
 * Lists the three states the activation screen can show: activation, success or error.
 */
enum class ActivationScreenState {
  ACTIVATION,
  SUCCESS,
  ERROR
}
