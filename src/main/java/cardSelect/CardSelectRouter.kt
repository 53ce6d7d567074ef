package cardSelect

/** The card choice router, imported here under this package: the one of payment.cardselect. */
typealias CardSelectRouter = payment.cardselect.CardSelectRouter
