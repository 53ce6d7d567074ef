/*
 * Profile header data that is Serializable; every field type (String, Int, BigDecimal, Boolean) is
 * serializable as well.
 */
package app.payment.model3

import java.io.Serializable
import java.math.BigDecimal

class ProfileDescriptionInfo(
    val title: String,
    val subTitle: String,
    val imageUrl: String? = null,
    val imageUrlResId: Int = 0,
    val balance: BigDecimal? = null,
    val rightIconResId: Int,
    val showProfile: Boolean = false,
    val isLogoutSupport: Boolean = false,
) : Serializable
