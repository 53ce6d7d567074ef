/*
 * Nested card details for a binding, holding only a nullable masked PAN.
 */
package payment.session2

import com.google.gson.annotations.SerializedName

internal class CardInfo(
	@SerializedName("maskedPan")
	val maskedPan: String?
)
