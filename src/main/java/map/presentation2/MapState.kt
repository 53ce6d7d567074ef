package map.presentation2

/**
 * This view model only sends data and logs events, so its state holds nothing.
 */
class MapState
