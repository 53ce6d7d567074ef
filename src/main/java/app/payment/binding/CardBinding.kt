/*
 * Describes a bound card; only its optional card info is readable outside.
 */
package app.payment.binding

class CardBinding(
    private val bindingId: String,
    private val mnemonic: String,
    private val cardType: String,
    private val userCardMnemonic: String,
    val cardInfo: CardInfo?,
    private val userId: String?
)
