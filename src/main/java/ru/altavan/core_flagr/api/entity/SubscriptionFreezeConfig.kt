package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigValue
import s8.c_2
import java.util.Date

/**
 * Every field is nullable, so a payload missing any key still yields a config; callers must handle
 * null.
 */
data class SubscriptionFreezeConfig(
    @c_2("date_freeze")
    val freezeDate: Date?,
    @c_2("map_freeze_banner_on")
    val isMapFreezeBannerEnabled: Boolean?,
    @c_2("info_landing")
    val solmeNoData:
    SolmeNoData?
) : FlagrConfigValue {
    data class SolmeNoData(
        @c_2("type")
        val type: String,
        @c_2("imageUrl")
        val imageUrl: String,
        @c_2("title")
        val title: String,
        @c_2("description")
        val description: String
    )
}
