package ru.altavan.feature_new_start_ride_impl.domain.entity

import qe.c_2

enum class LockType {
    /**
     * NA is tagged "None" rather than its own name.
     */
    @c_2("None")
    NA,

    /**
     * The remaining constants carry tags equal to their own names.
     */
    @c_2("Code")
    Code,

    @c_2("Electro")
    Electro,

    @c_2("Carbine")
    Carbine,

    @c_2("Electronic")
    Electronic,
}
