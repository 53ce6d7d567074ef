/*
 * Builds the support-email data from orders, turns it into an email body, and converts orders for
 * it.
 */
package ru.altavan.app.domain

import ru.altavan.app.data.api.model.Order

interface EmailInteractor {
    fun getEmailSupportModel(orders: List<Order>): EmailSupportModel
    fun getSupportBody(model: EmailSupportModel): String
    fun mapFromOrder(status: OrderSupportStatus, order: Order): OrderSupportModel
}
