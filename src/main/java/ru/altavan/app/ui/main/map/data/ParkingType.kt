package ru.altavan.app.ui.main.map.data

/** Тип парковки: бесплатная или платная. */
enum class ParkingType {
  /**
   * Parking parcels store these by name; renaming one breaks reading.
   */
  FREE,
  PAID,
}
