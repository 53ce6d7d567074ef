/*
 * Serializable bullet made of an order number, an optional title, body and icon, and a type.
 */
package promo3

import java.io.Serializable

data class PromoOfferBullet(
    val order: Int,
    val title: String?,
    val body: String?,
    val bulletType: BulletType,
    val icon: String?,
) : Serializable
