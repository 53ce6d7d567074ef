/*
 * Gson model of a 3DS challenge: the ACS URL, the PaReq payload and the term URL, all non-null.
 */
package payment.session2

import com.google.gson.annotations.SerializedName

internal class ThreeDsChallenge(
	@SerializedName("acsUrl")
	val acsUrl: String,

	@SerializedName("paReq")
	val paReq: String,

	@SerializedName("termUrl")
	val termUrl: String
)
