/*
 * Holds a promo offer's content fields and defines equality, hashing and text form by hand over
 * all 26 properties. The three overrides cover the same properties in the same declaration order,
 * so two templates that are equal always hash alike. A maintainer adding a property must add it to
 * equals, hashCode and toString together.
 */
package promo3

import java.io.Serializable

class PromoOfferTemplate(
  val content: String?,
  val directLink: Boolean?,
  val deeplink: String?,
  val versionOfComponents: String?,
  val popUp: Boolean?,
  val onboarding: Boolean?,
  val background: String?,
  val componentTypeStr: String?,
  val componentType: ComponentType,
  val backgroundIcon: String?,
  val title: String?,
  val body: String?,
  val picture: String?,
  val pictureBanner: String?,
  val pictureSticker: String?,
  val pictureOfferPage: String?,
  val buttonText: String?,
  val stickerWhere: String?,
  val subtitle: String?,
  val bulletsTitle: String?,
  val bullets: List<PromoOfferBullet>,
  val textLink: String?,
  val link: String?,
  val source: String?,
  val description: String?,
  val shortDescription: String?,
) : Serializable {
  /**
   * Checks identity first as a shortcut, then type; the class is final, so the `is` check cannot
   * let a subclass break symmetry.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PromoOfferTemplate) return false

    // Each `!=` is Kotlin's null-safe structural comparison, so two null values count as equal and
    // null never equals a non-null value. The checks stop at the first property that differs.
    if (content != other.content) return false
    if (directLink != other.directLink) return false
    if (deeplink != other.deeplink) return false
    if (versionOfComponents != other.versionOfComponents) return false
    if (popUp != other.popUp) return false
    if (onboarding != other.onboarding) return false
    if (background != other.background) return false
    if (componentTypeStr != other.componentTypeStr) return false
    if (componentType != other.componentType) return false
    if (backgroundIcon != other.backgroundIcon) return false
    if (title != other.title) return false
    if (body != other.body) return false
    if (picture != other.picture) return false
    if (pictureBanner != other.pictureBanner) return false
    if (pictureSticker != other.pictureSticker) return false
    if (pictureOfferPage != other.pictureOfferPage) return false
    if (buttonText != other.buttonText) return false
    if (stickerWhere != other.stickerWhere) return false
    if (subtitle != other.subtitle) return false
    if (bulletsTitle != other.bulletsTitle) return false
    // List equality compares size and each element in order through the elements' own equals, so
    // the same bullets in a different order make the templates unequal.
    if (bullets != other.bullets) return false
    if (textLink != other.textLink) return false
    if (link != other.link) return false
    if (source != other.source) return false
    if (description != other.description) return false
    if (shortDescription != other.shortDescription) return false

    return true
  }

  /**
   * Uses the 31-multiplier scheme: each step multiplies the running value by 31 and adds the next
   * property's hash, and Int overflow simply wraps around.
   */
  override fun hashCode(): Int {
    // A null property adds 0. For example, with content null and directLink true, the result is 0,
    // then 31 * 0 + 1231, since Boolean true hashes to 1231.
    var result = content?.hashCode() ?: 0
    result = 31 * result + (directLink?.hashCode() ?: 0)
    result = 31 * result + (deeplink?.hashCode() ?: 0)
    result = 31 * result + (versionOfComponents?.hashCode() ?: 0)
    result = 31 * result + (popUp?.hashCode() ?: 0)
    result = 31 * result + (onboarding?.hashCode() ?: 0)
    result = 31 * result + (background?.hashCode() ?: 0)
    result = 31 * result + (componentTypeStr?.hashCode() ?: 0)
    // componentType is non-nullable, so it is hashed directly without a null fallback.
    result = 31 * result + componentType.hashCode()
    result = 31 * result + (backgroundIcon?.hashCode() ?: 0)
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (body?.hashCode() ?: 0)
    result = 31 * result + (picture?.hashCode() ?: 0)
    result = 31 * result + (pictureBanner?.hashCode() ?: 0)
    result = 31 * result + (pictureSticker?.hashCode() ?: 0)
    result = 31 * result + (pictureOfferPage?.hashCode() ?: 0)
    result = 31 * result + (buttonText?.hashCode() ?: 0)
    result = 31 * result + (stickerWhere?.hashCode() ?: 0)
    result = 31 * result + (subtitle?.hashCode() ?: 0)
    result = 31 * result + (bulletsTitle?.hashCode() ?: 0)
    // The list hash depends on element order, which matches the order-sensitive comparison in
    // equals.
    result = 31 * result + bullets.hashCode()
    result = 31 * result + (textLink?.hashCode() ?: 0)
    result = 31 * result + (link?.hashCode() ?: 0)
    result = 31 * result + (source?.hashCode() ?: 0)
    result = 31 * result + (description?.hashCode() ?: 0)
    result = 31 * result + (shortDescription?.hashCode() ?: 0)
    return result
  }

  /**
   * Prints every property in declaration order, and null properties appear as the text "null".
   */
  override fun toString(): String =
    "PromoOfferTemplate(content=$content, directLink=$directLink, deeplink=$deeplink, " +
      "versionOfComponents=$versionOfComponents, popUp=$popUp, onboarding=$onboarding, " +
      "background=$background, componentTypeStr=$componentTypeStr, componentType=$componentType, " +
      "backgroundIcon=$backgroundIcon, title=$title, body=$body, picture=$picture, " +
      "pictureBanner=$pictureBanner, pictureSticker=$pictureSticker, pictureOfferPage=$pictureOfferPage, " +
      "buttonText=$buttonText, stickerWhere=$stickerWhere, subtitle=$subtitle, bulletsTitle=$bulletsTitle, " +
      "bullets=$bullets, textLink=$textLink, link=$link, source=$source, description=$description, " +
      "shortDescription=$shortDescription)"
}
