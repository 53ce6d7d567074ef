/*
 * Keeps one lock controller per vehicle number and lock MAC, scans for that lock over BLE and
 * passes scan results to a connection consumer, and notifies registered listeners when the
 * connection is ready or an error occurs. listenEvents registers a listener and starts connecting.
 * openLock sends a status through the lock repository when a connection exists and otherwise only
 * starts connecting. connectSubscription and ofoDeviceConnection together decide whether a
 * connection counts as active, and disconnect clears both along with every listener.
 */
package ru.altavan.app.ofoBleLockController

import android.util.Log

import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import ru.altavan.app.App
import ru.altavan.app.addSchedulers
import ru.altavan.app.Logger
import ru.altavan.app.data.api.model.OfoLockInfoResponse
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.data.repository.LocationRepository
import ru.altavan.app.data.repository.LocationRepositoryProvider
import ru.altavan.app.data.repository.OfoLockRepositoryProvider

class OfoBleControllerEnterVehicle(val vehicleNumber: String, var ofoLockInfo: OfoLockInfoResponse) {
    companion object {
        private val OFO_LOCK_BASE_CHARACTERISTIC_UUID_PATTERN = "8956%d-B5A3-F393-E0A9-E50E24DCCA9E"
        private val OFO_LOCK_NOTIFICATION_CHARACTERISTIC_UUID = "89560003-B5A3-F393-E0A9-E50E24DCCA9E"
        private val OFO_LOCK_COMMAND_CHARACTERISTIC_UUID = "89560002-B5A3-F393-E0A9-E50E24DCCA9E"

        private val NOTIFICATION_TOKEN_ACCEPTED = "ok"
        private val NOTIFICATION_LOCK_CLOSED = "J"

        private val OFO_LOCK_OPEN_COMMAND = "2B4A7C"

        private var instance: OfoBleControllerEnterVehicle? = null

        /**
         * A new object is made when the vehicle number or lock MAC differs from the current one,
         * and the previous object is disconnected. Otherwise the same object is returned.
         */
        fun getInstance(vehicleNumber: String, ofoLockInfo: OfoLockInfoResponse): OfoBleControllerEnterVehicle {
            // Example: a request for the same vehicle number with a different MAC disconnects the
            // old controller and builds a new one. Because disconnect clears the old controller's
            // listeners, callers must register them again on the returned object.
            if (instance == null || instance?.vehicleNumber != vehicleNumber || instance?.ofoLockInfo?.mac != ofoLockInfo.mac) {
                instance?.disconnect()
                instance = OfoBleControllerEnterVehicle(vehicleNumber, ofoLockInfo)
            }
            return instance ?: throw NullPointerException()
        }

    }

    interface OfoBleLockEventListener {
        fun onLockOpen()
        fun onLockClosed()
        fun onConnectionReady()
        fun onError()
    }

    private val locationRepository: LocationRepository = LocationRepositoryProvider.getInstance()
    private val rxBleClient = RxBleClient.create(App.context)
    private var scanObservable: Disposable? = null
    private var connectSubscription: Disposable? = null
    private var locationObserver: Disposable? = null
    private var ofoDeviceConnection: RxBleConnection? = null
    private var lockDevice: ScanResult? = null
    private val lockUpdatePeriod = 10
    private val bleLockEventListeners: MutableSet<OfoBleLockEventListener> = mutableSetOf()
    private var isLockClosed = false
    /**
     * Set to true by disconnect; nothing in this class sets it back to false.
     */
    var disabled: Boolean = false

    fun openLock() {
        if (hasActiveConnection()) {
            // A successful response goes to OpenLockConsumer with this controller. Any failure
            // goes to handleError, which calls onError on every listener.
            OfoLockRepositoryProvider.getInstance().sendStatus(1, vehicleNumber, false, null, locationRepository.getCurrentLocation()).addSchedulers().subscribe(OpenLockConsumer(this), Consumer { handleError(it) })
        } else {
            // In this branch only a scan is started; no status is sent, so opening needs another
            // openLock call once connected.
            establishConnectionToLock()
        }
    }

    fun establishConnectionToLock() {
        if (!hasActiveConnection()) {
            Logger.writeOfoBleLog("Establish new connection to lock")
            Log.d("LogAY", "Ofo Establish new connection to lock")
            // Any earlier scan and connection subscriptions are disposed first, so repeated calls
            // do not leave two scans feeding the consumer.
            scanObservable?.dispose()
            connectSubscription?.dispose()
            // The filter matches only the lock's MAC, and CALLBACK_TYPE_ALL_MATCHES emits a result
            // for each matching advertisement. Each result is moved to the main thread and reaches
            // EstablishConnectionConsumer after a delay of 1500 ms.
            scanObservable = rxBleClient.scanBleDevices(ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), ScanFilter.Builder().setDeviceAddress(ofoLockInfo.mac).build())
                    .observeOn(AndroidSchedulers.mainThread())
                    .delay(1500, TimeUnit.MILLISECONDS)
                    .subscribe(EstablishConnectionConsumer(this), Consumer { handleError(it) })
        } else {
            // When already connected, every listener is notified at once and no scan starts.
            bleLockEventListeners.forEach { it.onConnectionReady() }
        }
    }

    /**
     * Returns true only when the subscription exists and is not disposed and a connection object
     * is set. The `!!` follows a null check on the same field. After disconnect this returns
     * false.
     */
    private fun hasActiveConnection(): Boolean = connectSubscription != null && !connectSubscription?.isDisposed!! && ofoDeviceConnection != null


    /**
     * Because each registration calls establishConnectionToLock, adding a listener while connected
     * fires onConnectionReady on all listeners, including those added earlier. The set ignores a
     * listener that is already registered.
     */
    fun listenEvents(listener: OfoBleLockEventListener) {
        Log.d("LogAY", "Ofo Controller Listener ...")
        bleLockEventListeners.add(listener)
        establishConnectionToLock()
    }

    fun removeListener(listener: OfoBleLockEventListener) {
        bleLockEventListeners.remove(listener)
    }


    /**
     * Listeners are cleared here, so no callbacks reach them after this call.
     */
    fun disconnect() {
        scanObservable?.dispose()
        scanObservable = null
        locationObserver?.dispose()
        locationObserver = null
        connectSubscription?.dispose()
        connectSubscription = null
        lockDevice = null
        ofoDeviceConnection = null
        disabled = true
        bleLockEventListeners.clear()
        Logger.writeOfoBleLog("Disconnect from lock")
    }

    /**
     * Listeners are notified before the error is logged. A null message is logged as "null".
     */
    fun handleError(e: Throwable) {
        bleLockEventListeners.forEach { it.onError() }
        Logger.writeOfoBleLog("ERROR ${e.message}")
        AnalyticServiceProvider.getInstance().logError(null, javaClass.simpleName, e)
    }
}
