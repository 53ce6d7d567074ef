package payment.session2

/**
 * Only userId and cardInfo are nullable; every other field is non-null.
 */
internal class CardBinding(
	@s8.c_2("mnemonic")
	val mnemonic: String,

	@s8.c_2("bindingId")
	val bindingId: String,

	@s8.c_2("userId")
	val userId: String?,

	@s8.c_2("userCardMnemonic")
	val userCardMnemonic: String,

	@s8.c_2("cardInfo")
	val cardInfo: CardInfo?,

	@s8.c_2("cardType")
		val cardType: String
)
