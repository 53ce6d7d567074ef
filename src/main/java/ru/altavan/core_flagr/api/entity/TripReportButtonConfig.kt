package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue

import s8.c_2

data class TripReportButtonConfig(
    @c_2("isEnabled")
    val isEnabled: Boolean?,
) : FlagrConfigValue
