package offer.model

import s8.c_2

/**
 * Apart from bullets, every field is a nullable string, and link values such as deeplink are not
 * parsed here. bullets can be null as well as empty, so both cases need handling, and each bullet
 * still requires order.
 */
class OfferTemplate (
    @c_2("background")
    val background: String?,
    @c_2("backgroundIcon")
    val backgroundIcon: String?,
    @c_2("body")
    val body: String?,
    @c_2("bullets")
    val bullets: List<OfferBullet>?,
    @c_2("bulletsTitle")
    val bulletsTitle: String?,
    @c_2("buttonText")
    val buttonText: String?,
    @c_2("componentType")
    val componentType: String?,
    @c_2("content")
    val content: String?,
    @c_2("deeplink")
    val deeplink: String?,
    @c_2("description")
    val description: String?,
    @c_2("directLink")
    val directLink: String?,
    @c_2("link")
    val link: String?,
    @c_2("onboarding")
    val onboarding: String?,
    @c_2("picture")
    val picture: String?,
    @c_2("pictureBanner")
    val pictureBanner: String?,
    @c_2("pictureOfferPage")
    val pictureOfferPage: String?,
    @c_2("pictureSticker")
    val pictureSticker: String?,
    @c_2("popUp")
    val popUp: String?,
    @c_2("shortDescription")
    val shortDescription: String?,
    @c_2("source")
    val source: String?,
    @c_2("stickerWhere")
    val stickerWhere: String?,
    @c_2("subtitle")
    val subtitle: String?,
    @c_2("textLink")
    val textLink: String?,
    @c_2("title")
    val title: String?,
    @c_2("versionOfComponents")
    val versionOfComponents: String?,
)
