/*
 * Gson-mapped notice made of description lines and an icon type string.
 */
package app.subscription3

import com.google.gson.annotations.SerializedName

class Notice(
    @field:SerializedName("descriptions")
    val descriptions: List<String>, @field:SerializedName("iconType") val iconType: String
)
