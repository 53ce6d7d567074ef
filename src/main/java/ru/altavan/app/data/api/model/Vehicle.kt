/*
 * Pairs a vehicle's server data with its model in one value.
 */
package ru.altavan.app.data.api.model

data class Vehicle(val vehicleInfo: VehicleResponse, val model: VehicleModel)
