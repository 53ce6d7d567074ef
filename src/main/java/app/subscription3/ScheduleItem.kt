/*
 * Gson-mapped schedule row with required title, value and icon type, optional subtitle and
 * cashback text; the JSON key subTitle feeds subtitle.
 */
package app.subscription3

import com.google.gson.annotations.SerializedName

class ScheduleItem(
    @field:SerializedName("cashbackValue")
    val cashbackValue: String?,
    @field:SerializedName("iconType")
    val iconType: String,
    @field:SerializedName("subTitle")
    val subtitle: String?,
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("value")
    val value: String
)
