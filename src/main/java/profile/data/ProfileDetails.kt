/*
 * Gson model of a user profile shown in the UI: balance, image, titles, phone, flags and linked
 * accounts.
 */
package profile.data

import com.google.gson.annotations.SerializedName

/**
 * The slaves list is nullable, while phone, subTitle, title and type are declared non-null.
 */
class ProfileDetails(
    @SerializedName("balance")
    val balance: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("isLogoutSupported")
    val isLogoutSupported: Boolean,
    @SerializedName("isPremiumActive")
    val isPremiumActive: Boolean,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("showProfile")
    val showProfile: Boolean,
    @SerializedName("slaves")
    val slaves: List<SlaveAccount>?,
    @SerializedName("subTitle")
    val subTitle: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: String
)
