package ru.altavan.data_zones.api.entity

import s8.c_2

/**
 * The annotated strings equal the upper-case constant names without underscores, such as LOWSPEED.
 */
enum class ZoneTypeResponse {
    @c_2("USE") USE,
    @c_2("END") END,
    @c_2("TECH") TECH,
    @c_2("RENT") RENT,
    @c_2("LOWSPEED") LOWSPEED,
    @c_2("RESTRICTED") RESTRICTED,
    @c_2("NOTALLOWED") NOTALLOWED,
    @c_2("FREEFLOAT") FREEFLOAT,
    @c_2("PARKING") PARKING,
    @c_2("PROMO") PROMO
}
