package app.payment.text

/**
 * Listener of the pay SDK's analytics events that the host app may pass to the event presenter
 * (PaymentViewPresenter); the presenter keeps no reference to it.
 */
interface PaymentEventListener
