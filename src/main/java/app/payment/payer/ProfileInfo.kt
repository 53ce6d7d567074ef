/*
 * Serializable payer profile with display text, an optional balance and image, and an optional
 * list of BillInfo entries called slaves.
 */
package app.payment.payer

import java.io.Serializable

class ProfileInfo(
    val phone: String,
    val title: String,
    val subTitle: String,
    private val type: String,
    private val isPremiumActive: Boolean,
    val image: String?,
    val balance: String?,
    val slaves: List<BillInfo>?
) : Serializable
