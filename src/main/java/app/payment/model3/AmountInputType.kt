package app.payment.model3

/** How a limited payment's amount was chosen: the selection mode its screen passes on. */
typealias AmountInputType = SelectionMode
