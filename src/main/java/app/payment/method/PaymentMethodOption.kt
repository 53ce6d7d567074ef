/*
 * Describes one payment method option with its order, availability flags, display texts, image URL
 * and an optional external pay URL, which is its sole public property.
 */
package app.payment.method

import java.io.Serializable

class PaymentMethodOption(
    private val order: Int,
    private val isLoyaltyAvailable: Boolean,
    private val isFiscalDeliveryAvailable: Boolean,
    private val isBnplAvailable: Boolean,
    private val title: String,
    private val subtitle: String?,
    private val toolTipText: String?,
    private val imageUrl: String?,
    val externalPay: ExternalPayUrl?
) : Serializable
