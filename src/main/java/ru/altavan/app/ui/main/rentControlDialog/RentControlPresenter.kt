/*
 * Drives the rent-control dialog: it loads the rent finishing condition, polls with a repeating
 * timer, and sends pause and resume requests either to server repositories or over Bluetooth to a
 * Ninebot or Ofo lock controller. onAttach must run first because it stores the rent data that
 * every click handler reads, and it starts the controller requests whose listeners handle the
 * Bluetooth results. The command field carries the pending Bluetooth action from a click to the
 * moment the connection is ready, and the listeners reset it once a lock event arrives. A
 * one-minute timeout (ninebotCommandTimer) is shared by the Ninebot and Ofo flows, and lock or
 * error events cancel it. onDestroy disposes every subscription and detaches both listeners.
 */
package ru.altavan.app.ui.main.rentControlDialog

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.LockDriver
import ru.altavan.app.data.api.model.LockType
import ru.altavan.app.data.api.model.RentFinishingZoneCondition
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.repository.LocationRepositoryProvider
import ru.altavan.app.data.repository.NinebotRepositoryProvider
import ru.altavan.app.data.repository.OfoLockRepositoryProvider2
import ru.altavan.app.data.repository.OrderingRepositoryProvider
import ru.altavan.app.data.repository.ScooterOrderingRepositoryProvider
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.domain.RentInteractorProvider
import ru.altavan.app.ninebotBleController.NinebotBleController
import ru.altavan.app.ofoBleLockController.OfoBleController2
import ru.altavan.app.ui.base.BaseDialogPresenter
import ru.altavan.app.ui.main.activation.data.RentFinishAllowEntity

/**
 * A presenter class containing all the logic to process data displayed on [RentControlView].
 */
@InjectViewState
class RentControlPresenter : BaseDialogPresenter<RentControlView>() {

    /**
     * Pending Bluetooth action. The click handlers and onAttach set it, checkForNotification and
     * the Ofo onConnectionReady read it, and lock events set it back to None, so a later reconnect
     * does not send the action again.
     */
    private var command: CommandWaitOrResume = CommandWaitOrResume.None
    /**
     * Set only by onAttach. Calling a click handler before onAttach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityData: ActivityData
    /**
     * Assigned asynchronously when determineRentFinishCondition emits, so it may still be unset
     * right after onAttach returns.
     */
    private lateinit var rentFinishingZoneCondition: RentFinishingZoneCondition
    /**
     * One-minute timeout for a Bluetooth lock command. Pause and resume for Ninebot, and resume
     * for Ofo, all reuse this field. Each new timer replaces the reference held here.
     */
    private var ninebotCommandTimer: Disposable? = null
    /**
     * Number of consecutive checks that found Ninebot notifications not ready. onConnectionReady
     * sets it back to zero.
     */
    private var checkNotifycationCounter = 0
    private var ninebotVideoHintTimer: Disposable? = null
    private var updateInterval: Disposable? = null
    private var ofoBleController: OfoBleController2? = null
    private var ninebotBleController: NinebotBleController? = null
    private var ofoControllerRequest: Disposable? = null
    private var ninebotControllerRequest: Disposable? = null

    /**
     * Disposes every timer and request and removes both listeners, so controller callbacks and
     * timers no longer call into the destroyed view state.
     */
    override fun onDestroy() {
        updateInterval?.dispose()
        ninebotCommandTimer?.dispose()
        ninebotVideoHintTimer?.dispose()
        ofoControllerRequest?.dispose()
        ninebotControllerRequest?.dispose()
        ninebotBleController?.removeListener(ninebotBleEventListener)
        ofoBleController?.removeListener(ofoBleEventListener)
        super.onDestroy()
    }

    /**
     * Fetches necessary data to display information related to the current rent, and setups the
     * presenter to react to necessary data changes.
     *
     * @param activityData A entity class with information related to the current rent.
     */
    fun onAttach(activityData: ActivityData) {
        this.activityData = activityData
        // The view is set up only after the finishing condition arrives. Failures go to
        // handleError, and the view is not set up.
        RentInteractorProvider.getInstance().determineRentFinishCondition(activityData)
            .addSchedulers()
            .subscribe({ rentFinishingZoneCondition ->
                this.rentFinishingZoneCondition = rentFinishingZoneCondition
                viewState.setup(activityData, this.rentFinishingZoneCondition)
            }, ::handleError)

        // Disposing any earlier interval first means calling onAttach again does not leave two
        // polling streams running.
        updateInterval?.dispose()
        // First tick after 6 seconds, then one every 3 seconds, each delivered to
        // UpdateIntervalConsumer along with this presenter and the rent data.
        updateInterval = Observable.interval(6, 3, TimeUnit.SECONDS)
            .addSchedulers()
            .subscribe(UpdateIntervalConsumer(this, activityData))

        val deviceIdentifier = activityData.vehicle.vehicleInfo.identifier
        // OfoLock
        if (activityData.lockDriver == LockDriver.OfoLockDriver || OfoLockRepositoryProvider2.getInstance().checkOfoBleController(deviceIdentifier)) {
            ofoControllerRequest = OfoLockRepositoryProvider2.getInstance()
                .getOfoLockBleController(activityData.vehicle.vehicleInfo.identifier)
                .delay(2, TimeUnit.SECONDS)
                .addSchedulers()
                .subscribe({ ofoBleController ->
                    this.ofoBleController = ofoBleController
                    this.ofoBleController!!.listenEvents(ofoBleEventListener)
                }, ::handleError)
        }

        // Ninebot
        if (NinebotRepositoryProvider.getInstance().checkNinebotBleController(deviceIdentifier) || activityData.lockDriver == LockDriver.NinebotDriver) {
            // Check makes checkForNotification send checkLock once the Ninebot notifications are
            // ready.
            command = CommandWaitOrResume.Check
            viewState.showBluetoothProgress(true)
            // The video hint appears after 2 seconds unless onConnectionReady or onCeckLock
            // disposes this timer first.
            ninebotVideoHintTimer = Observable.timer(2, TimeUnit.SECONDS)
                .addSchedulers()
                .subscribe({
                    viewState.showNinebotVideoInstruction()
                }, ::handleError)
            ninebotControllerRequest = NinebotRepositoryProvider.getInstance()
                .getNinebotBleController(activityData.vehicle.vehicleInfo.identifier)
                .addSchedulers()
                .subscribe({ ninebotBleController ->
                    this.ninebotBleController = ninebotBleController
                    this.ninebotBleController!!.listenEvents(ninebotBleEventListener)
                }, ::handleError)
        }
    }

    /**
     * Processes the user's request to pause the rent.
     */
    fun onWaitingClick() {
        val vehicleModel = activityData.vehicle.model
        when (vehicleModel.type) {
            VehicleModel.Type.Scooter -> {
                when (activityData.lockType) {
                    // With lock type NA the pause goes straight to confirmation, without showing
                    // instructions.
                    LockType.NA -> {
                        onScooterWaitingConfirmed()

                    }
                    else -> {
                        // Instructions are shown only when the rent uses a lock code. Electro and
                        // Carbine locks get their own instruction screen. Without a lock code the
                        // pause is confirmed directly.
                        if (activityData.useLockCode) {
                            when (activityData.lockType) {
                                LockType.Electro, LockType.Carbine -> viewState.showWaitingElectroConfirmationInstruction()
                                else -> viewState.showWaitingConfirmationInstruction()
                            }
                        } else {
                            onScooterWaitingConfirmed()
                        }

                    }
                }

            }
            VehicleModel.Type.FreeFloat -> {
                // Free-float vehicles pause through the ordering repository, and the dialog closes
                // on success.
                OrderingRepositoryProvider.getInstance()
                    .confirmWaiting(activityData.vehicle.vehicleInfo.identifier)
                    .addSchedulers()
                    .doOnSubscribe { viewState.showLoading(true) }
                    .doFinally { viewState.showLoading(false) }
                    .subscribe({
                        viewState.closeDialog()
                    }, ::handleError)
            }
            else -> {
            }
        }
    }

    /**
     * Process waiting for scooter confirmed.
     */
    fun onScooterWaitingConfirmed() {
        val deviceIdentifier = activityData.vehicle.vehicleInfo.identifier
        // Same Ninebot test as in onAttach, so this follows the Bluetooth path whenever onAttach
        // requested a Ninebot controller.
        if (NinebotRepositoryProvider.getInstance().checkNinebotBleController(deviceIdentifier) || activityData.lockDriver == LockDriver.NinebotDriver) {
            command = CommandWaitOrResume.Wait
            // If the controller has not been delivered yet, nothing is sent here. The Wait command
            // is then sent by checkForNotification after the connection becomes ready.
            ninebotBleController?.closeLock()
            viewState.showBluetoothProgress(true)
            // If neither a lock event nor an error arrives within one minute, the progress is
            // hidden and a location error is shown.
            ninebotCommandTimer = Observable.timer(1, TimeUnit.MINUTES)
                .addSchedulers()
                .subscribe({
                    ninebotCommandTimer?.dispose()
                    viewState.showBluetoothProgress(false)
                    viewState.showLocationError()
                }, ::handleError)
        } else {
            // For non-Ninebot scooters the pause is a server request that carries the current
            // location.
            val currentLocation = LocationRepositoryProvider.getInstance().getCurrentLocation()
            ScooterOrderingRepositoryProvider.getInstance()
                .waitingOrder(activityData.vehicle.vehicleInfo.identifier, currentLocation)
                .addSchedulers()
                .doOnSubscribe { viewState.showLoading(true) }
                .doFinally { viewState.showLoading(false) }
                .subscribe({
                    viewState.closeDialog()
                }, ::handleError)
        }
    }

    /**
     * Checks whether the scooter can be resume and resumes it.
     */
    fun onResumeRentClick() {
        val deviceIdentifier = activityData.vehicle.vehicleInfo.identifier
        if (NinebotRepositoryProvider.getInstance().checkNinebotBleController(deviceIdentifier) || activityData.lockDriver == LockDriver.NinebotDriver) {
            command = CommandWaitOrResume.Resume
            ninebotBleController?.openLock()
            viewState.showBluetoothProgress(true)
            ninebotCommandTimer = Observable.timer(1, TimeUnit.MINUTES)
                .addSchedulers()
                .subscribe({
                    ninebotCommandTimer?.dispose()
                    viewState.showBluetoothProgress(false)
                    viewState.showLocationError()
                }, ::handleError)

        } else {
            val currentLocation = LocationRepositoryProvider.getInstance().getCurrentLocation()
            // A vehicle with no model type ends the method without any request.
            val type = activityData.vehicle.model.type ?: return
            when (type) {
                VehicleModel.Type.FreeFloat -> {
                    // Ofo free-float vehicles resume over Bluetooth under the shared one-minute
                    // timeout. The outcome arrives through ofoBleEventListener.
                    if (activityData.lockDriver == LockDriver.OfoLockDriver) {
                        viewState.showBluetoothProgress(true)
                        ninebotCommandTimer = Observable.timer(1, TimeUnit.MINUTES)
                            .addSchedulers()
                            .subscribe({
                                ninebotCommandTimer?.dispose()
                                viewState.showBluetoothProgress(false)
                                viewState.showLocationError()
                            }, ::handleError)
                        // With a ready device the lock opens at once, and command is left
                        // unchanged. Otherwise Resume is stored so that the Ofo onConnectionReady
                        // opens the lock later.
                        if (ofoBleController?.deviceReady == true) {
                            ofoBleController?.openLock()
                            return
                        }
                        command = CommandWaitOrResume.Resume
                        return
                    }
                    // Other free-float vehicles resume through the server using the current
                    // latitude and longitude.
                    OrderingRepositoryProvider.getInstance()
                        .resumeActivity(activityData.vehicle.vehicleInfo.identifier, currentLocation.latitude, currentLocation.longitude)
                        .addSchedulers()
                        .doOnSubscribe { viewState.showLoading(true) }
                        .doFinally { viewState.showLoading(false) }
                        .subscribe({
                            viewState.closeDialog()
                        }, ::handleError)
                }
                VehicleModel.Type.Scooter -> {
                    // Non-Ninebot scooters continue the order on the server with the current
                    // location.
                    ScooterOrderingRepositoryProvider.getInstance()
                        .continueOrder(activityData.vehicle.vehicleInfo.identifier, currentLocation)
                        .addSchedulers()
                        .doOnSubscribe { viewState.showLoading(true) }
                        .doFinally { viewState.showLoading(false) }
                        .subscribe({
                            viewState.closeDialog()
                        }, ::handleError)
                }
                else -> return
            }
        }

    }

    /**
     * Requests to present a dialog with the lock code that needs be used to lock or unlock a
     * scooter.
     */
    fun onShowLockCodeClick() {
        // A null lock code is passed to the view as an empty string.
        viewState.showLockCode(activityData.lockCode ?: "")
    }

    /**
     * Fetches the information required to know if the rent can be ended, and lets the view state
     * know about this check result.
     */
    fun getActivatedRent() {
        // Only scooters ask the server whether the rent can end, sending the session coordinates.
        // Every other type gets a fixed ON_PARKING result without a request.
        if (activityData.vehicle.model.type == VehicleModel.Type.Scooter) {
            OrderingRepositoryProvider.getInstance()
                .getActivatedRent(activityData.vehicle.vehicleInfo.identifier, SessionInfoRepository.latitude, SessionInfoRepository.longitude)
                .addSchedulers()
                .doOnSubscribe { viewState?.showLoading(true) }
                .doFinally { viewState?.showLoading(false) }
                .subscribe({
                    viewState?.openEndingScreen(it)
                }, ::handleError)
        } else {
            viewState?.openEndingScreen(RentFinishAllowEntity("", "", false, true, RentFinishAllowEntity.LocationState.ON_PARKING))
        }

    }

    /**
     * Process open electro lock scooter.
     */
    fun openScooterElectronicLock(scooterIdentifier: String) {
        // The success result is ignored, and only errors reach the view through handleError.
        ScooterOrderingRepositoryProvider.getInstance().openScooterElectroLock(scooterIdentifier)
            .addSchedulers().subscribe({}, ::handleError)
    }

    /**
     * Waits until the Ninebot controller reports its notifications set up, then sends the pending
     * command. Each unready check schedules another after 250 ms, and the eleventh failure gives
     * up with a location error. For example, if the counter starts at 0 and notifications never
     * come up, checks at roughly 0, 250 … 2500 ms raise it to 11, and the error path runs.
     */
    private fun checkForNotification() {
        if (ninebotBleController?.notificationSetedUp != true) {
            checkNotifycationCounter++
            if (checkNotifycationCounter > 10) {
                ninebotCommandTimer?.dispose()
                ninebotVideoHintTimer?.dispose()
                viewState.hideNinebotVideoInstruction()
                viewState.showBluetoothProgress(false)
                viewState.showLocationError()
            } else {
                Observable.timer(250, TimeUnit.MILLISECONDS)
                    .addSchedulers()
                    .subscribe({
                        checkForNotification()
                    }, ::handleError)
            }
        } else {
            // Once notifications are ready, the command matching the current value of command is
            // sent 500 ms later, on a java.util.Timer thread rather than through addSchedulers.
            // With None, nothing is sent.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    when {
                        command == CommandWaitOrResume.Wait -> {
                            ninebotBleController?.closeLock()
                        }
                        command == CommandWaitOrResume.Resume -> {
                            ninebotBleController?.openLock()
                        }
                        command == CommandWaitOrResume.Check -> {
                            ninebotBleController?.checkLock()
                        }
                    }
                }
            }, 500)
        }
    }

    /**
     * Listener for oncoming bluetooth Ninebot events
     * */
    private val ninebotBleEventListener = object : NinebotBleController.NinebotBleEventListener {
        // Result of checkLock. It clears the pending command, ends the hint and the progress, and
        // reports the lock state to the view as the string "CLOSED" or "OPENED".
        override fun onCeckLock(closed: Boolean) {
            command = CommandWaitOrResume.None
            ninebotVideoHintTimer?.dispose()
            viewState.hideNinebotVideoInstruction()
            viewState.showBluetoothProgress(false)
            if (closed) {
               viewState.onNinebotLockClosed("CLOSED")
            } else{
                viewState.onNinebotLockClosed("OPENED")
            }
        }

        // Any Ninebot error cancels both timers and shows the location error.
        override fun onError() {
            ninebotCommandTimer?.dispose()
            ninebotVideoHintTimer?.dispose()
            viewState.hideNinebotVideoInstruction()
            viewState.showBluetoothProgress(false)
            viewState.showLocationError()
        }

        // A confirmed close cancels the timeout, clears the command, disconnects the controller
        // and finishes the screen. onLockOpen below does the same for an open.
        override fun onLockClosed() {
            ninebotCommandTimer?.dispose()
            viewState.showBluetoothProgress(false)
            command = CommandWaitOrResume.None
            ninebotBleController?.disconnect()
            viewState.finish()
        }

        override fun onLockOpen() {
            ninebotCommandTimer?.dispose()
            viewState.showBluetoothProgress(false)
            command = CommandWaitOrResume.None
            ninebotBleController?.disconnect()
            viewState.finish()
        }

        // Each new connection gets a fresh budget of ten retries before polling for notification
        // readiness begins.
        override fun onConnectionReady() {
            ninebotVideoHintTimer?.dispose()
            viewState.hideNinebotVideoInstruction()
            checkNotifycationCounter = 0
            checkForNotification()
        }
    }

    /**
     * Listener for oncoming bluetooth Ofo events
     * */
    private val ofoBleEventListener = object : OfoBleController2.OfoBleEventListener {
        // A confirmed Ofo open cancels the shared timeout, clears the command and finishes the
        // screen.
        override fun onLockOpen() {
            viewState.showLoading(false)
            ninebotCommandTimer?.dispose()
            viewState.showBluetoothProgress(false)
            command = CommandWaitOrResume.None
            viewState.finish()
        }

        override fun onError() {
            viewState.showLoading(false)
            ninebotCommandTimer?.dispose()
            viewState.showBluetoothProgress(false)
            viewState.showLocationError()
        }

        // A close event only finishes the screen. It does not touch the timeout or the progress
        // indicator.
        override fun onLockClosed() {
            viewState.finish()
        }

        // Only a pending Resume acts on connection. This is how a resume clicked before the device
        // was ready gets carried out.
        override fun onConnectionReady() {
            when (command) {
                CommandWaitOrResume.Resume -> ofoBleController?.openLock()
                else -> {
                }
            }
        }
    }
}
