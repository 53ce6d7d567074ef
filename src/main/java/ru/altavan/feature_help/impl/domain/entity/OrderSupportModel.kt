/*
 * Plain holder for an order's status and its order, vendor, transport and location values, all as
 * strings.
 */
package ru.altavan.feature_help.impl.domain.entity

data class OrderSupportModel(
    val status: String,
    var orderId: String,
    var vendorId: String,
    var transportId: String,
    var transportLocation: String,
    var userLocation: String,
)
