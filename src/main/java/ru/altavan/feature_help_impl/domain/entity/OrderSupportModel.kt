/*
 * Groups an order's fixed status with reassignable ids and locations, all kept as strings.
 */
package ru.altavan.feature_help_impl.domain.entity

data class OrderSupportModel (
    val status: String,
    var orderId: String,
    var vendorId: String,
    var transportId:String,
    var transportLocation: String,
    var userLocation: String
)
