package ru.altavan.feature_main_screen.map.impl.presentation.entity

/**
 * The same point as the Google Maps type that the Google map draws.
 */
fun LatLng.toGoogleLatLng(): com.google.android.gms.maps.model.LatLng =
    com.google.android.gms.maps.model.LatLng(latitude, longitude)
