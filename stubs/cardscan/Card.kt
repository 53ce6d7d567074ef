// Stand-in for the NFC card reader SDK's scanned card (cardscan.Card): the number and expiry date
// it read from the card, either missing when the card did not give it.
package cardscan

class Card(private val number: String?, private val expiryDate: String?) {
    fun number(): String? = number
    fun expiryDate(): String? = expiryDate
}
