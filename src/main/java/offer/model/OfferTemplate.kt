/*
 * Gson model for an offer's display template. It holds text fields, several picture variants and
 * several link variants, plus an optional bullet list and its title.
 */
package offer.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so consumers must null-check each one. componentType and
 * versionOfComponents are plain strings rather than enums, so any value in the JSON passes through
 * deserialization unchanged.
 */
class OfferTemplate (
    @SerializedName("background")
    val background: String?,
    @SerializedName("backgroundIcon")
    val backgroundIcon: String?,
    @SerializedName("body")
    val body: String?,
    @SerializedName("bullets")
    val bullets: List<OfferBullet>?,
    @SerializedName("bulletsTitle")
    val bulletsTitle: String?,
    @SerializedName("buttonText")
    val buttonText: String?,
    @SerializedName("componentType")
    val componentType: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("deeplink")
    val deeplink: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("directLink")
    val directLink: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("onboarding")
    val onboarding: String?,
    @SerializedName("picture")
    val picture: String?,
    @SerializedName("pictureBanner")
    val pictureBanner: String?,
    @SerializedName("pictureOfferPage")
    val pictureOfferPage: String?,
    @SerializedName("pictureSticker")
    val pictureSticker: String?,
    @SerializedName("popUp")
    val popUp: String?,
    @SerializedName("shortDescription")
    val shortDescription: String?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("stickerWhere")
    val stickerWhere: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("textLink")
    val textLink: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("versionOfComponents")
    val versionOfComponents: String?,
)
