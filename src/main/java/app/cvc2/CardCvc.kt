/*
 * Holds a card verification code string, set once at construction and read-only afterwards.
 */
package app.cvc2

class CardCvc {
    val cvc: String

    constructor(cvc: String) {
        this.cvc = cvc
    }
}
