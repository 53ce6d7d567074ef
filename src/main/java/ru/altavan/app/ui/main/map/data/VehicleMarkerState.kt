package ru.altavan.app.ui.main.map.data

/** Состояние маркера транспорта. */
enum class VehicleMarkerState {
  FullSize,
  Minimized,
  None,
}
