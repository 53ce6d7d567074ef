/*
 * Gson model of a session reply whose fields are all nullable, so it may carry a binding, either
 * 3DS step, or none.
 */
package payment.session2

import com.google.gson.annotations.SerializedName

internal class PaymentSession(
	@SerializedName("sessionId")
	val sessionId: String?,

	@SerializedName("paymentToolId")
	val paymentToolId: String?,

	@SerializedName("binding")
	val binding: CardBinding?,

	@SerializedName("finish3ds")
	val finish3ds: ThreeDsChallenge?,

	@SerializedName("finish3ds2")
	val finish3ds2: ThreeDsMethod?
)
