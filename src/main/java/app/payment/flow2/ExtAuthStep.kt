package app.payment.flow2

/** Шаг внешней аутентификации. */
class ExtAuthStep(val authUrl: String) : AuthStep()
