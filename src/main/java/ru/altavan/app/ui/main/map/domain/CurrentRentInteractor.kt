/*
 * Contract for a fixed set of rent slots addressed by integer index. Callers first resolve an
 * activity or transport identifier to an index. They then store, read or remove the rent in that
 * slot, or apply socket charge, statistic and withdrawn updates to it.
 */
package ru.altavan.app.ui.main.map.domain

import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.SocketChargeResponse
import ru.altavan.app.data.api.model.SocketStatisticResponse
import ru.altavan.app.data.api.model.SocketWithdrawnResponse
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel

interface CurrentRentInteractor {
    fun getRentIndex(activity: ActivityData) : Int

    fun updateRent(index: Int, activity: ActivityData)

    fun updateChargeData(index : Int, socketChargeResponse :SocketChargeResponse)

    fun updateStatisticData(index : Int, socketStatisticResponse :SocketStatisticResponse)

    fun updateWithdrawnData(index : Int, socketWithdrawnResponse :SocketWithdrawnResponse)

    fun getCurrentRents() : Array<ActivityData?>

    fun getRentByIndex(index: Int) : ActiveRideModel?

    fun getRentIndexByTransportIdentifier(transportIdentifier: String): Int

    fun removeRent(index: Int)

    fun clearRents()
}
