package app.payment.model4

import java.io.Serializable

/**
 * Only parameters declared val keep their value; the other four options are dropped after
 * construction.
 */
class MtsPayInitOptions(
  /**
   * Sso token id
   */
  val ssoTokenId: String? = null,
  /**
   * Support availability
   */
  val isSupportAvailable: Boolean = false,

  /**
   * Show own success/failure screen for payment
   */
  val showsSuccessScreen: Boolean = false,

  /** Indication of an ability to open debit/credit LEWIS card details screen
   */
  internal val canOpenLewisCard: Boolean = false,

  /**
   * Set of options for Refill registration
   */
  refillOptions: RefillOptions? = null,
  /**
   * Debit payment options
   */
  val sessionOptions: SessionOptions? = null,
  /**
   * Debit/credit LEWIS card details screen options
   */
  lewisOptions: LewisOptions? = null,
  /**
   * Card register options
   */
  cardRegisterOptions: CardRegisterOptions? = null,
  /**
   * Selected Payment Tool
   */
  selectedPaymentTool: PaymentTool? = null,
  val screenMode: ScreenMode = ScreenMode.DYNAMIC,
) : Serializable {
  // These options are not retained and always read as null
  val refillOptions: RefillOptions?
    get() = null

  /**
   * Like refillOptions, the constructor argument is discarded and never returned here.
   */
  val lewisOptions: LewisOptions?
    get() = null

  val cardRegisterOptions: CardRegisterOptions?
    get() = null

  val selectedPaymentTool: PaymentTool?
    get() = null

  /**
   * Skips the four always-null options, so instances built with different refill or lewis options
   * still compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MtsPayInitOptions) return false

    if (ssoTokenId != other.ssoTokenId) return false
    if (isSupportAvailable != other.isSupportAvailable) return false
    if (showsSuccessScreen != other.showsSuccessScreen) return false
    if (canOpenLewisCard != other.canOpenLewisCard) return false

    // SessionOptions has no equals override, so this compares by identity.
    if (sessionOptions != other.sessionOptions) return false
    return screenMode == other.screenMode
  }

  override fun hashCode(): Int {
    var result = ssoTokenId?.hashCode() ?: 0
    result = 31 * result + isSupportAvailable.hashCode()
    result = 31 * result + showsSuccessScreen.hashCode()
    result = 31 * result + canOpenLewisCard.hashCode()
    // These four options always read null, so each of these steps adds 0 and only multiplies by
    // 31; equal objects still hash equal.
    result = 31 * result + (refillOptions?.hashCode() ?: 0)
    result = 31 * result + (sessionOptions?.hashCode() ?: 0)
    result = 31 * result + (lewisOptions?.hashCode() ?: 0)
    result = 31 * result + (cardRegisterOptions?.hashCode() ?: 0)
    result = 31 * result + (selectedPaymentTool?.hashCode() ?: 0)
    result = 31 * result + screenMode.hashCode()
    return result
  }

  /**
   * The four discarded options always print as null.
   */
  override fun toString(): String {
    return "MTSPayInitOptions(ssoTokenId=$ssoTokenId, isSupportAvailable=$isSupportAvailable, showsSuccessScreen=$showsSuccessScreen, canOpenLewisCard=$canOpenLewisCard, refillOptions=$refillOptions, sessionOptions=$sessionOptions, lewisOptions=$lewisOptions, cardRegisterOptions=$cardRegisterOptions, selectedPaymentTool=$selectedPaymentTool, screenMode=$screenMode)"
  }
}
