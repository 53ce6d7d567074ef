package payment.session2

/**
 * All three fields are nullable, and each may be absent on its own.
 */
internal class ThreeDsMethod(
	@s8.c_2("threeDsMethodUrl")
	val threeDsMethodUrl: String?,

	@s8.c_2("threeDsMethodData")
	val threeDsMethodData: String?,

	@s8.c_2("threeDsServerTransId")
	val threeDsServerTransId: String?
)
