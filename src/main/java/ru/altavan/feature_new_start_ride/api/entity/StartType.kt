/*
 * Three start modes; adding one breaks every exhaustive when over it.
 */
package ru.altavan.feature_new_start_ride.api.entity

enum class StartType {
    START_PERMINUTE,
    START_FIXED,
    START_HOURLY_FIXED
}
