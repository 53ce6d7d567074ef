/*
 * Gson model for a payload's display template: title, subtitle, button, link, picture, position
 * and animation strings, plus an optional timer block. Every field is nullable.
 */
package offer.model

import com.google.gson.annotations.SerializedName

class TemplateData (
    @SerializedName("animation")
    val animation: String?,
    @SerializedName("buttonText")
    val buttonText: String?,
    @SerializedName("componentType")
    val componentType: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("picture")
    val picture: String?,
    @SerializedName("position")
    val position: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("timer")
    val timer: TimerData?,
    @SerializedName("title")
    val title: String?,
)
