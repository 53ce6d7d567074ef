/*
 * Drives one vehicle's Bluetooth LE lock: it scans for the lock's MAC address, hands scan results
 * to a connection consumer, and opens the lock either through a server status call followed by
 * OpenLockConsumer or by writing a fixed command straight to the command characteristic. The lock
 * counts as connected only while a live connect subscription and a connection object both exist.
 * Registered listeners hear about readiness and errors. disconnect disposes every subscription,
 * clears listeners and marks the controller disabled. The companion keeps a single controller and
 * replaces it when the vehicle or the MAC changes.
 */
package ru.altavan.app.ofoBleLockController

import android.util.Log

import com.google.android.gms.common.util.Hex
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.UUID
import java.util.concurrent.TimeUnit

import ru.altavan.app.App
import ru.altavan.app.Logger
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.model.OfoLockInfoResponse
import ru.altavan.app.data.repository.AnalyticServiceProvider
import ru.altavan.app.data.repository.LocationRepository
import ru.altavan.app.data.repository.LocationRepositoryProvider
import ru.altavan.app.data.repository.OfoLockRepositoryProvider

/**
 * OFO Controller
 */
class OfoBleController(val vehicleNumber: String, var ofoLockInfo: OfoLockInfoResponse) {
    /**
     * ble
     */
    var connectSubscription: Disposable? = null
    /**
     * Disposed before each new scan and on disconnect, so at most one scan subscription is held.
     */
    var scanObservable: Disposable? = null

    /**
     * openLockSimple writes through this, and hasActiveConnection requires it to be non-null.
     */
    var ofoDeviceConnection: RxBleConnection? = null

    var lockDevice: ScanResult? = null
    /**
     * Set to true by disconnect; nothing in this class sets it back.
     */
    var disabled: Boolean = false
    var isLockClosed: Boolean = false

    var locationObserver: Disposable? = null
    private val OFO_LOCK_BASE_CHARACTERISTIC_UUID_PATTERN = "8956%d-B5A3-F393-E0A9-E50E24DCCA9E"
    val OFO_LOCK_NOTIFICATION_CHARACTERISTIC_UUID = "89560003-B5A3-F393-E0A9-E50E24DCCA9E"
    /**
     * Parsed with UUID.fromString in openLockSimple as the write target.
     */
    val OFO_LOCK_COMMAND_CHARACTERISTIC_UUID = "89560002-B5A3-F393-E0A9-E50E24DCCA9E"

    val NOTIFICATION_TOKEN_ACCEPTED = "ok"
    val NOTIFICATION_LOCK_CLOSED = "J"
    /**
     * Hex.stringToBytes turns these six hex digits into the three bytes that openLockSimple
     * writes.
     */
    val OFO_LOCK_OPEN_COMMAND = "2B4A7C"

    /**
     * Location updates
     */
    val locationRepository: LocationRepository = LocationRepositoryProvider.instance

    /**
     * Ble client
     */
    private val rxBleClient: RxBleClient = RxBleClient.create(App.context)

    /**
     * When connected, it reports status 1 with the current location to the server and passes the
     * result to OpenLockConsumer. Otherwise this call only starts connecting and does not open the
     * lock.
     */
    fun openLock() {
        Log.d("LogAY", "--- Ofo openLock()")
        if (hasActiveConnection()) {
            Log.d("LogAY", "--- Ofo is Connected, do openLock()")
            OfoLockRepositoryProvider.instance.sendStatus(1, vehicleNumber, false, location = locationRepository.currentLocation)
                    .addSchedulers()
                    .subscribe(OpenLockConsumer(this), Consumer { e ->
                        handleError(e)
                    })
        } else {
            establishConnectionToLock()
        }
    }



    /**
     * Bypasses the server and writes the open command directly. It does nothing at all when there
     * is no active connection.
     */
    fun openLockSimple() {
        if (hasActiveConnection()) {
            Log.d("LogAY", "--- Ofo openLockSimple()")
            // The !! relies on hasActiveConnection having just found ofoDeviceConnection non-null.
            ofoDeviceConnection!!.writeCharacteristic(UUID.fromString(OFO_LOCK_COMMAND_CHARACTERISTIC_UUID), Hex.stringToBytes(OFO_LOCK_OPEN_COMMAND))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OpenLockSimpleSuccess, OpenLockSimpleFailure)
        }
    }

    /**
     * Establish connection to lock
     */
    fun establishConnectionToLock() {
        // A scan that is still running does not count as a connection, so it is restarted here.
        if (!hasActiveConnection()) {
            Logger.writeOfoBleLog("Establish new connection to lock")
            Log.d("LogAY", "Ofo Establish new connection to lock")
            // Dropping the old scan and connect subscriptions keeps two scans or connections from
            // running at once.
            scanObservable?.dispose()
            connectSubscription?.dispose()

            // Low-latency mode with all matches reports every advertisement of the lock as fast as
            // possible.
            val scanSettings = ScanSettings.Builder()
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build()

            // Filtering on the MAC from ofoLockInfo means only this lock's results arrive.
            val scanFilter = ScanFilter.Builder()
                    .setDeviceAddress(ofoLockInfo.mac)
                    .build()


            // Each scan result reaches EstablishConnectionConsumer on the main thread 1500 ms
            // late. Scan failures go to handleError, which notifies every listener.
            scanObservable = rxBleClient.scanBleDevices(scanSettings, scanFilter)
                    .observeOn(AndroidSchedulers.mainThread())
                    .delay(1500, TimeUnit.MILLISECONDS)
                    .subscribe(EstablishConnectionConsumer(this), Consumer { e -> handleError(e) })
        } else {
            // Already connected: every listener, including ones added earlier, gets
            // onConnectionReady at once.
            for (listener in bleLockEventListeners) {
                listener.onConnectionReady()
            }
        }
    }

    /**
     * Have a connection to lock
     */
    private fun hasActiveConnection(): Boolean {
        return connectSubscription != null && !connectSubscription!!.isDisposed && ofoDeviceConnection != null
    }

    /**
     * Listen events from lock
     *
     * @param listener
     */
    fun listenEvents(listener: OfoBleController.OfoBleLockEventListener) {
        Log.d("LogAY", "*******************************  Ofo Controller Listener ...")
        // The set ignores duplicates, so adding the same listener twice keeps one entry. Each call
        // still retries the connection.
        bleLockEventListeners.add(listener)
        //establish
        establishConnectionToLock()
    }

    fun removeListener(listener: OfoBleController.OfoBleLockEventListener) {
        bleLockEventListeners.remove(listener)
    }

    /**
     * Listeners are cleared, so errors that arrive later notify nobody and callers must register
     * again.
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
     * Notifies all listeners first, then logs the message and reports the throwable to analytics
     * under this class's simple name.
     */
    fun handleError(e: Throwable) {
        for (listener in bleLockEventListeners) {
            listener.onError()
        }
        Logger.writeOfoBleLog("LogAY " + e.message)
        AnalyticServiceProvider.instance.logError(className = this.javaClass.simpleName, throwable = e)
    }

    interface OfoBleLockEventListener {
        fun onLockOpen()

        fun onLockClosed()

        fun onConnectionReady()

        fun onError()
    }

    companion object {

        private var instance: OfoBleController? = null

        /**
         * A new controller is made when the vehicle number or lock MAC differs from the current
         * one, and the previous one is disconnected. Otherwise the same controller is returned.
         */
        fun getInstance(vehicleNumber: String, ofoLockInfo: OfoLockInfoResponse): OfoBleController {
            // For example, the same vehicle with a new MAC disconnects the old controller,
            // dropping its listeners, and builds a new one; the same vehicle and MAC returns the
            // existing controller with its state.
            if (instance == null || instance?.vehicleNumber != vehicleNumber || instance?.ofoLockInfo?.mac != ofoLockInfo.mac) {
                instance?.disconnect()
                instance = OfoBleController(vehicleNumber, ofoLockInfo)
            }
            return instance!!
        }
    }

    /**
     * Ble event listeners
     */
    val bleLockEventListeners: MutableSet<OfoBleLockEventListener> = mutableSetOf()
    var lockUpdatePeriod = 10
}
