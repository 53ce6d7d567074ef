/*
 * Card entry data kept as strings, with a save-card flag and optional owner name.
 */
package app.payment.method

import java.io.Serializable

class SavedCard(
    val cardDisplayName: String,
    val number: String,
    val expiryMonth: String,
    val expiryYear: String,
    val cvc: String,
    val isNeedSaveCard: Boolean,
    val ownerName: String? = null
) : Serializable
