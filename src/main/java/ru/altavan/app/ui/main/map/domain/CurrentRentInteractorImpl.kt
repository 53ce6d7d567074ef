/*
 * Keeps up to five active rents in two parallel arrays that share slot indices: one holds raw
 * ActivityData and the other the mapped ActiveRideModel. getRentIndex compares an incoming
 * activity with the slot holding the same vehicle and picks a free slot for a newly created one.
 * updateRent then stores both forms, while the socket update methods rewrite only the model. Both
 * arrays are changed together, so an index points at the same rent in each.
 */
package ru.altavan.app.ui.main.map.domain

import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.ActivityEvent
import ru.altavan.app.data.api.model.SocketChargeResponse
import ru.altavan.app.data.api.model.SocketStatisticResponse
import ru.altavan.app.data.api.model.SocketWithdrawnResponse
import ru.altavan.app.mappers.RentMapper
import ru.altavan.app.ui.main.map.activeRide.ActiveRideModel

class CurrentRentInteractorImpl(
    private val rentMapper: RentMapper
): CurrentRentInteractor {

    private val currentRents = arrayOfNulls<ActivityData>(SIZE_RENT)
    private val currentRentsModel = arrayOfNulls<ActiveRideModel>(SIZE_RENT)

    override fun getRentIndex(activity: ActivityData): Int {
        // Matches by vehicle identifier and gives -1 when no slot holds that vehicle, so getOrNull
        // then passes a null previous status to determineEvent.
        var index = currentRents.indexOfFirst { it != null && it.vehicle.vehicleInfo.identifier == activity.vehicle.vehicleInfo.identifier }
        activity.event = ActivityEvent.determineEvent(currentRents.getOrNull(index)?.status, activity.status)
        if(activity.event == ActivityEvent.Created){
            // A created rent gets the first empty slot, or -1 when all five are taken, and
            // updateRent ignores -1.
            index = currentRents.indexOfFirst { it == null }
        }
        return index
    }

    override fun updateRent(index: Int, activity: ActivityData) {
        if(index !in currentRents.indices) return
        if(index !in currentRentsModel.indices) return
        currentRents[index] = activity
        currentRentsModel[index] = rentMapper.getMapRentModel(activity, activity.vehicle.model.type)
    }

    override fun updateChargeData(index: Int, socketChargeResponse: SocketChargeResponse) {
        // Socket updates change only a slot that already has a model, so an empty slot stays
        // empty.
        currentRentsModel[index]?.let {
            currentRentsModel[index] = rentMapper.updateCharge(socketChargeResponse.charge, it)
        }
    }

    override fun updateStatisticData(index: Int, socketStatisticResponse: SocketStatisticResponse) {
        currentRentsModel[index]?.let {
            currentRentsModel[index] = rentMapper.updateDistance(socketStatisticResponse.statistic.distance, it)
        }
    }

    override fun updateWithdrawnData(index: Int, socketWithdrawnResponse: SocketWithdrawnResponse) {
        currentRentsModel[index]?.let {
            currentRentsModel[index] = it.copy(cost = socketWithdrawnResponse.bonusWithdrawnMoney.getValueFormatted())
        }
    }

    override fun getCurrentRents(): Array<ActivityData?> {
        // Returns the backing array itself rather than a copy, so writes by a caller change the
        // stored rents.
        return currentRents
    }

    override fun getRentByIndex(index: Int): ActiveRideModel? {
        return try {
            currentRentsModel[index]
        }catch (e :Exception){
            null
        }
    }

    override fun getRentIndexByTransportIdentifier(transportIdentifier: String): Int {
        // Searches the models, not the raw activities, so it finds only rents already mapped by
        // updateRent, and gives -1 otherwise.
        return currentRentsModel.indexOfFirst { it?.transportIdentifier == transportIdentifier }
    }

    override fun removeRent(index: Int) {
        currentRents[index] = null
        currentRentsModel[index] = null
    }

    override fun clearRents() {
        currentRents.fill(null)
        currentRentsModel.fill(null)
    }

    companion object {

        private const val SIZE_RENT = 5
    }
}
