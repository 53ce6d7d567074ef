/*
 * Constants shared by the map screen: integer request codes, string keys for extras passed between
 * screens, and x and y anchor fractions for bike markers.
 */
package ru.altavan.app.ui.main.map.domain

const val REQUEST_PROFILE = 0

const val REQUEST_WALLET = 1

const val REQUEST_UPDATE_VEHICLE = 2

const val REQUEST_LEGAL_ACCEPTED = 3

const val EXTRA_IS_AUTH = "is_auth"

const val EXTRA_VEHICLE_NUMBER_SCANNED = "extra_vehicle_number_scanned"

const val EXTRA_LATITUDE = "extra_latitude"

const val EXTRA_LONGITUDE = "extra_longitude"

const val EXTRAS_PARKING = "extras_parking"

const val BIKE_MARKER_Y_ANCHOR = 0.654f

const val BIKE_MARKER_X_ANCHOR = 0.5f
