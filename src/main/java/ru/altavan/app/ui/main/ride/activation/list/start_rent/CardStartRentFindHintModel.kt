package ru.altavan.app.ui.main.ride.activation.list.start_rent

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

/**
 * Stateless item for the find hint card; it carries no data.
 */
class CardStartRentFindHintModel : RecyclerAdapterItem
