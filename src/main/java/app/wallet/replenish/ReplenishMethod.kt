/*
 * Lists the ways a wallet replenishment can be paid: card or APS.
 */
package app.wallet.replenish

enum class ReplenishMethod {
    CARD,
    APS,
}
