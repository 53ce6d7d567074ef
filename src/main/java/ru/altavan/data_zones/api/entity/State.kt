package ru.altavan.data_zones.api.entity

import s8.c_2

/**
 * The annotation strings equal the constant names, so renaming a constant leaves its string
 * unchanged.
 */
enum class State {
    @c_2("Available") Available,
    @c_2("AvailableViaBluetooth") AvailableViaBluetooth,
    @c_2("Unavailable") Unavailable
}
