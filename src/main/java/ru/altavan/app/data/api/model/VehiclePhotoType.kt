package ru.altavan.app.data.api.model

/**
 * What a photo sent at the end of a ride shows; the gateway files untyped photos as General.
 */
enum class VehiclePhotoType {
    General
}
