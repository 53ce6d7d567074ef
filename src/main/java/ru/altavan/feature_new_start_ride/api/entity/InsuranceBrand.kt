/*
 * Closed set of three values, so an exhaustive when must cover each.
 */
package ru.altavan.feature_new_start_ride.api.entity

enum class InsuranceBrand {
    RENAISSANCE, INGOSSTRAH, DEFAULT
}
