/*
 * Carries an order's status, IDs and locations for support requests.
 */
package ru.altavan.app.domain

data class OrderSupportModel(
    val status: String,
    var orderId: String,
    var vendorId: String,
    var transportId: String,
    var transportLocation: String,
    var userLocation: String

)
