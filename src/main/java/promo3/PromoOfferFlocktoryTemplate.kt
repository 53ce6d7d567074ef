/*
 * Data class of one offer's display fields; equals, hashCode, toString and copy are generated from
 * all ten constructor properties.
 */
package promo3

import java.io.Serializable

data class PromoOfferFlocktoryTemplate(
  val componentType: ComponentType,
  val componentTypeStr: String?,
  val title: String?,
  val subtitle: String?,
  val timer: PromoOfferTimer?,
  val position: ComponentPosition,
  val picture: String?,
  val buttonText: String?,
  val animation: ButtonType,
  val link: String
) : Serializable
