/*
 * Callbacks a card scan screen calls on a scan result or on cancel.
 */
package scan.card

import cardscan.Card

internal interface ScanCardContract {
    fun onCardScanned(card: Card)
    fun onCancel()
}
