/*
 * Row data for a payment option; only textTitle and imageResId have no defaults.
 */
package payment.ui2

internal class PaymentOptionModel(
    val textTitle: String,
    val textSubTitle: String? = null,
    val textBalance: String? = null,
    val imageUrl: String? = null,
    val imageResId: Int,
    val isSbpToken: Boolean = false,
    val useLeftImageBorder: Boolean = false,
)
