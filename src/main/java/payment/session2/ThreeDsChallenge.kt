package payment.session2

/**
 * Unlike ThreeDsMethod, all three fields here are non-null.
 */
internal class ThreeDsChallenge(
	@s8.c_2("acsUrl")
	val acsUrl: String,

	@s8.c_2("paReq")
	val paReq: String,

	@s8.c_2("termUrl")
	val termUrl: String
)
