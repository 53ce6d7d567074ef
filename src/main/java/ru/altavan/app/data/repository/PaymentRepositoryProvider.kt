package ru.altavan.app.data.repository

/** Hands the older screens their payment repository. */
object PaymentRepositoryProvider {
    fun getInstance(): PaymentRepository = PaymentRepositoryImpl()
}
