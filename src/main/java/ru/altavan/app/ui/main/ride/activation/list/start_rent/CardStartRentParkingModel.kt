package ru.altavan.app.ui.main.ride.activation.list.start_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

/**
 * Stateless item for the parking card; it carries no data.
 */
class CardStartRentParkingModel : RecyclerAdapterItem
