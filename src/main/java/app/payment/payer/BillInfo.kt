/*
 * Serializable bill entry with a title, a subtitle and an optional phone, bill and image; its type
 * is private.
 */
package app.payment.payer

import java.io.Serializable

class BillInfo(
    val phone: String?,
    val bill: String?,
    val title: String,
    val subTitle: String,
    private val type: String,
    val image: String?,
) : Serializable
