/*
 * Gson model of a linked account under a profile.
 */
package profile.data

import com.google.gson.annotations.SerializedName

/**
 * Bill, image and phone are nullable, while subTitle, title and type are declared non-null.
 */
class SlaveAccount(
    @SerializedName("bill")
    val bill: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("subTitle")
    val subTitle: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String
)
