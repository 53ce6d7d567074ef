/*
 * Drives the finish-rent hint dialog. onAttach loads the zone condition for the rent and sets up
 * the view, then refreshes the finish cost every 3 seconds. For an Ofo lock driver, or a vehicle
 * that has a BLE controller, it fetches an OfoBleController2 and listens to its events, which
 * toggle the Bluetooth button and progress or close the dialog. onAttach must run before
 * onOpenLockClick, because activityData is lateinit. onDestroy disposes the timer and the fetch
 * and detaches the listener.
 */
package ru.altavan.app.ui.main.bicycleFinishRentHintDialog

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import ru.altavan.app.Logger
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.LockDriver
import ru.altavan.app.data.api.model.RentFinishingZoneCondition
import ru.altavan.app.data.repository.OfoLockRepositoryProvider2
import ru.altavan.app.data.repository.OrderingRepositoryProvider
import ru.altavan.app.domain.RentInteractorProvider
import ru.altavan.app.ofoBleLockController.OfoBleController2
import ru.altavan.app.ui.base.BaseDialogPresenter
import ru.altavan.app.ui.main.rentControlDialog.CommandWaitOrResume

@InjectViewState
class BicycleFinishRentHintPresenter : BaseDialogPresenter<BicycleFinishRentHintView>() {

    private lateinit var activityData: ActivityData
    private lateinit var rentFinishingZoneCondition: RentFinishingZoneCondition

    private var updateInterval: Disposable? = null

    private var ofoBleController: OfoBleController2? = null
    private var bleCommandTimer: Disposable? = null
    private var bleControllerFetch: Disposable? = null
    /**
     * Pending command. Resume makes the next ready connection open the lock instead of only hiding
     * the progress indicator.
     */
    private var command: CommandWaitOrResume = CommandWaitOrResume.None

    private val ofoBleEventListener = object : OfoBleController2.OfoBleEventListener {
        override fun onConnectionReady() {
            viewState.showWaitForDevice(false)
            // Resume is consumed once: it is reset to None before openLock, so a later connection
            // does not open the lock again.
            when (command) {
                CommandWaitOrResume.Resume -> {
                    command = CommandWaitOrResume.None
                    ofoBleController?.openLock()
                }
                else -> viewState.showBluetoothConnectionProgress(false)
            }
        }

        // This handler and onError cancel any pending command timer and give control back to the
        // user through the Bluetooth button.
        override fun onLockOpen() {
            bleCommandTimer?.dispose()
            viewState.showBluetoothButton(true)
            viewState.showBluetoothConnectionProgress(false)
        }

        override fun onLockClosed() {
            bleCommandTimer?.dispose()
            viewState.finish()
        }

        override fun onError() {
            bleCommandTimer?.dispose()
            viewState.showBluetoothButton(true)
            viewState.showBluetoothConnectionProgress(false)
        }
    }

    fun onAttach(activityData: ActivityData) {
        this.activityData = activityData
        RentInteractorProvider.getInstance().determineRentFinishCondition(activityData)
                .addSchedulers()
                .subscribe({
                    // Assigned only here, once the condition arrives asynchronously, so setup runs
                    // only after it is known.
                    rentFinishingZoneCondition = it
                    viewState.setup(activityData, rentFinishingZoneCondition)
                }, { handleError(it) })

        // Disposing the old ticker first leaves a single ticker when onAttach is called again. The
        // first tick, count 0, arrives after 3 seconds and is passed to calculateRentFinishMoney.
        updateInterval?.dispose()
        updateInterval = Observable.interval(3, 3, TimeUnit.SECONDS)
                .addSchedulers()
                .subscribe {
                    viewState.updateView(activityData, RentInteractorProvider.getInstance().calculateRentFinishMoney(it, activityData))
                }
        val vehicleId = activityData.vehicle.vehicleInfo.identifier
        // Bluetooth control is offered for Ofo locks or vehicles with a known BLE controller
        if (activityData.lockDriver == LockDriver.OfoLockDriver ||
                OfoLockRepositoryProvider2.getInstance().checkOfoBleController(vehicleId)
        ) {
            // Skips the fetch once a controller is held, so a later onAttach does not request
            // another one.
            if (ofoBleController == null) {
                bleControllerFetch = OfoLockRepositoryProvider2.getInstance().getOfoLockBleController(activityData.vehicle.vehicleInfo.identifier)
                        .addSchedulers()
                        .subscribe(Consumer {
                            ofoBleController = it
                            it.listenEvents(ofoBleEventListener)
                        }, { handleError(it) })
            }
        } else {
            viewState.showBluetoothButton(false)
        }
    }

    override fun onDestroy() {
        Logger.writeOfoBleLog("onDestroy BicycleFinishRentHintPresenter")
        updateInterval?.dispose()
        bleControllerFetch?.dispose()
        // Detaching the listener stops controller events from reaching this presenter's view state
        // after it is destroyed.
        ofoBleController?.removeListener(ofoBleEventListener)
        super.onDestroy()
    }

    fun onCloseClick() {
        // The listener is removed before finishing so that BLE events stop updating the closing
        // dialog.
        ofoBleController?.removeListener(ofoBleEventListener)
        viewState.finish()
    }

    fun onOpenLockClick() {
        // Asks the repository to repeat the unlock for this vehicle. Loading is shown from
        // subscription until completion or error, and success needs no further handling.
        OrderingRepositoryProvider.getInstance().repeatOpening(activityData.vehicle.vehicleInfo.identifier)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading(true) }
                .doFinally {viewState.showLoading(false)}
                .subscribe({}, { handleError(it) })
    }
}
