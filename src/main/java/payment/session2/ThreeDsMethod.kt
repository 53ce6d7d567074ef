/*
 * Gson model for the 3DS 2 method step; the URL, the method data and the server transaction id are
 * each nullable.
 */
package payment.session2

import com.google.gson.annotations.SerializedName

internal class ThreeDsMethod(
	@SerializedName("threeDsMethodUrl")
	val threeDsMethodUrl: String?,

	@SerializedName("threeDsMethodData")
	val threeDsMethodData: String?,

	@SerializedName("threeDsServerTransId")
	val threeDsServerTransId: String?
)
