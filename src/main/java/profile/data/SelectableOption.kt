/*
 * Gson model of one choice: a selection flag and an optional value.
 */
package profile.data

import com.google.gson.annotations.SerializedName

/**
 * isSelected keeps the raw JSON string and is not parsed to a boolean.
 */
class SelectableOption(
    @SerializedName("isSelected")
    val isSelected: String,
    @SerializedName("value")
    val value: String?
)
