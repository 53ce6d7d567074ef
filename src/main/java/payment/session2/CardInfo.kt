package payment.session2

/**
 * maskedPan may be null, so display code needs a fallback.
 */
internal class CardInfo(
	@s8.c_2("maskedPan")
	val maskedPan: String?
)
