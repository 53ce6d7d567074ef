package payment.session2

/**
 * Every field is nullable, and finish3ds and finish3ds2 may both be absent.
 */
internal class PaymentSession(
	@s8.c_2("sessionId")
	val sessionId: String?,

	@s8.c_2("paymentToolId")
	val paymentToolId: String?,

	@s8.c_2("binding")
	val binding: CardBinding?,

	@s8.c_2("finish3ds")
	val finish3ds: ThreeDsChallenge?,

	@s8.c_2("finish3ds2")
	val finish3ds2: ThreeDsMethod?
)
