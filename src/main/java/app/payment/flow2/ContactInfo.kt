package app.payment.flow2

/** Контактные данные для фискализации. */
class ContactInfo(val phone: String? = null, val email: String? = null)
