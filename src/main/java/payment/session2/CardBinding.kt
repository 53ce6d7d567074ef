/*
 * Gson model of a stored card binding; userId and cardInfo may be null, and every other field is
 * typed non-null.
 */
package payment.session2

import com.google.gson.annotations.SerializedName

internal class CardBinding(
	@SerializedName("mnemonic")
	val mnemonic: String,

	@SerializedName("bindingId")
	val bindingId: String,

	@SerializedName("userId")
	val userId: String?,

	@SerializedName("userCardMnemonic")
	val userCardMnemonic: String,

	@SerializedName("cardInfo")
	val cardInfo: CardInfo?,

	@SerializedName("cardType")
		val cardType: String
)
