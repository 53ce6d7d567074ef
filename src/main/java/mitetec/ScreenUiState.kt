package mitetec

/**
 * The Pix payment screen: [pixLink] is the Pix code shown to the user, [minutes] the package being
 * bought; [isLoading] marks the final status check, whose request errors are shown.
 */
data class ScreenUiState(
    val state: PixPaymentState = PixPaymentState.PIX_HASH_LOADING,
    val minutes: Int = 0,
    val pixLink: String? = null,
    val apsTransactionId: String = "",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
