/*
 * Finds one lock by the MAC in ofoLockInfo, opens a BLE connection to it and keeps that link
 * alive. It sends the lock its token and reports open and closed events to registered listeners.
 * Control runs startScan → onScanFinished → connectToggleOn, and connection-state changes drive
 * the rest. Once connected, setupNotifycation registers the notification characteristic and then
 * tokenWrite sends the token; the "ok" reply sets deviceReady. openLock reports status to the
 * server before it writes the open command. A repeating timer sends lock status with location, and
 * a Bluetooth adapter receiver resets the state or starts a fresh scan.
 */
package ru.altavan.app.ofoBleLockController

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import com.jakewharton.rx.ReplayingShare
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject

import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

import ru.altavan.app.App
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.api.model.OfoLockInfoResponse
import ru.altavan.app.data.repository.LocationRepository
import ru.altavan.app.data.repository.LocationRepositoryProvider
import ru.altavan.app.data.repository.OfoLockRepositoryProvider2

/**
 * One instance drives one lock: ofoLockInfo supplies the MAC for the scan filter and the hex
 * token, and vehicleNumber is only passed on to sendStatus.
 */
class OfoBleController2(val vehicleNumber: String, private var ofoLockInfo: OfoLockInfoResponse) {

    // Settings
    private val OFO_LOCK_BASE_CHARACTERISTIC_UUID_PATTERN = "8956%d-B5A3-F393-E0A9-E50E24DCCA9E"
    /**
     * Both the token and the open command are written to this characteristic.
     */
    internal val OFO_LOCK_COMMAND_CHARACTERISTIC_UUID = UUID.fromString("89560002-B5A3-F393-E0A9-E50E24DCCA9E")
    /**
     * Payloads arriving here are decoded as UTF-8 and compared with the notification constants
     * below.
     */
    private val OFO_LOCK_NOTIFICATION_CHARACTERISTIC_UUID = UUID.fromString("89560003-B5A3-F393-E0A9-E50E24DCCA9E")

    /**
     * The whole payload must equal this text exactly; a prefix or extra bytes do not match.
     */
    private val NOTIFICATION_TOKEN_ACCEPTED = "ok"
    private val NOTIFICATION_LOCK_CLOSED = "J"

    /**
     * Hex text that byteArrayFromHexString turns into bytes before each write.
     */
    private val OFO_LOCK_OPEN_COMMAND = "2B4A7C"

    // General
    private lateinit var bleDevice: RxBleDevice
    /**
     * Emits on triggerDisconnect, and takeUntil in prepareConnectionObservable then ends the
     * shared connection.
     */
    private val disconnectTriggerSubject = PublishSubject.create<Unit>()
    /**
     * Rebuilt on each scan result, so later writes reuse this one shared connection instead of
     * opening another.
     */
    private lateinit var connectionObservable: Observable<RxBleConnection>
    /**
     * Marks a requested disconnect: while true, a DISCONNECTED state causes no reconnect, and the
     * flag is reset after one use.
     */
    private var disconnectTrigger = false
    /**
     * Holds the connection and notification subscriptions; disconnect and the adapter turning off
     * clear it.
     */
    private val connectionDisposable = CompositeDisposable()

    // My flags
    var notificationSetedUp = false
    /**
     * True once the scan has matched the device; listenEvents uses it to choose between scanning
     * and reusing the connection.
     */
    private var ScanResultReady = false
    /**
     * Set true by the lock-closed notification; the periodic status reports send this value.
     */
    internal var isLockClosed = false
    /**
     * True from the token-accepted notification until the connection leaves CONNECTED, a
     * disconnect, or the adapter turning off.
     */
    var deviceReady = false
    /**
     * Stops listenEvents from starting a second scan while scan, connect and token are in
     * progress; cleared on token acceptance or in handleError.
     */
    private var initialisationInProgress = false

    // Support
    internal val locationRepository: LocationRepository = LocationRepositoryProvider.getInstance()
    private val rxBleClient: RxBleClient = RxBleClient.create(App.context)
    private var scanDisposable: Disposable? = null
    private var stateDisposable: Disposable? = null
    private var locationObserver: Disposable? = null
    /**
     * Seconds between status reports; each sendStatus response replaces it, and the new value
     * takes effect at the next restartStatusSending.
     */
    private var lockUpdatePeriod: Int = 10

    // Events
    internal val ofoBleEventListener = mutableSetOf<OfoBleEventListener>()

    /**
     * Keeps the receiver from being registered twice or unregistered while not registered, which
     * Android rejects with an exception.
     */
    private var bluetoothReceiverRegistered = false

    // Проверка соединения
    internal fun RxBleDevice.isConnected(): Boolean = run {
        // Reads the state the library reports now, not a cached flag.
        connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
    }

    private val isScanning: Boolean
        get() = run {
            // Non-null only while a scan subscription exists; disposeScan nulls it.
            scanDisposable != null
        }

    fun startScan() {
        // Set before the scan, so listenEvents calls made meanwhile do not start another one.
        initialisationInProgress = true

        Log.d("LogAY", "Start Scan ...")

        scanDisposable?.dispose()

        // If nothing matches within 30 seconds, a TimeoutException reaches handleError and every
        // listener gets onError. The first match calls onScanFinished, which disposes the scan, so
        // later matches are not handled.
        scanDisposable = scanBleDevices()
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { disposeScan() }
                .subscribeBy(
                        onError = { Log.d("LogAY", "Scan Error"); handleError(it) },
                        onNext = { Log.d("LogAY", "Finded -" + (it.bleDevice.name) + "- " + it.bleDevice.macAddress); onScanFinished(it.bleDevice.macAddress) }
                )
    }

    private fun scanBleDevices(): Observable<ScanResult> {
        // Low-latency mode with every match reported; the MAC filter means only this lock can
        // emit.
        val scanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build()

        // setDeviceAddress throws IllegalArgumentException if ofoLockInfo.mac is not a valid MAC
        // address.
        val scanFilter = ScanFilter.Builder()
                .setDeviceAddress(ofoLockInfo.mac)
                .build()

        return rxBleClient.scanBleDevices(scanSettings, scanFilter)
    }

    private fun onScanFinished(mac: String) {
        Log.d("LogAY", "Stop Scan " + mac)

        // Marks the scan as done, so listenEvents will not scan again.
        ScanResultReady = true

        disposeScan()

        // The device and its connection observable are replaced on each scan result.
        bleDevice = rxBleClient.getBleDevice(mac)
        connectionObservable = prepareConnectionObservable()

        connectToggleOn()

        // Every state change goes to onConnectionStateChange, which handles notification setup and
        // reconnects.
        stateDisposable = bleDevice.observeConnectionStateChanges()
                .addSchedulers()
                .subscribe(
                        { onConnectionStateChange(it) }
                )
    }

    private fun disposeScan() {
        scanDisposable?.dispose()
        scanDisposable = null
        Log.d("LogAY", "*** Scan Disposed ***")
    }

    /**
     * autoConnect is false, so the connection is direct. ReplayingShare shares one upstream
     * connection and replays the latest RxBleConnection to anyone who subscribes later.
     */
    private fun prepareConnectionObservable(): Observable<RxBleConnection> =
            bleDevice
                    .establishConnection(false)
                    .takeUntil(disconnectTriggerSubject)
                    .compose(ReplayingShare.instance())


    /**
     * Subscribes only when not connected. Connecting starts at subscription; delay holds back only
     * the emitted connection for this subscriber. The doOnSubscribe resets force a new link to
     * repeat notification setup and the token before it counts as ready.
     */
    private fun connectToggleOn() {
        if (!bleDevice.isConnected()) {
            connectionObservable
                    .delay(500, TimeUnit.MILLISECONDS)
                    .doOnSubscribe { Log.d("LogAY", "Connecting"); disconnectTrigger = false; notificationSetedUp = false; deviceReady = false }
                    .addSchedulers()
                    .subscribe(
                            { },
                            { onConnectionFailure(it) },
                            { }
                    )
                    .let { connectionDisposable.add(it) }
        }
    }

    /**
     * Only logs; any reconnect comes from the DISCONNECTED handling in onConnectionStateChange.
     */
    private fun onConnectionFailure(throwable: Throwable) {
        Log.d("LogAY", "Connection error: " + throwable)
    }

    /**
     * The flag is set before the subject emits, so the DISCONNECTED state that follows is seen as
     * requested.
     */
    private fun triggerDisconnect() {
        notificationSetedUp = false
        deviceReady = false
        disconnectTrigger = true
        disconnectTriggerSubject.onNext(Unit)
    }

    private fun onConnectionStateChange(newState: RxBleConnection.RxBleConnectionState) {
        Log.d("LogAY", "Connection new State: " + newState)
        Log.d("LogAY", "Connection new State trigger: " + disconnectTrigger)

        // Compares by enum name, so only the exact CONNECTED constant matches.
        if (newState.name == "CONNECTED") {
            Log.d("LogAY", "CONNECTED")

            if (!notificationSetedUp) {
                setupNotifycation()
            }
        } else {
            // Any other state, such as connecting or disconnecting, makes the device not ready.
            deviceReady = false
            Log.d("LogAY", "---- set Device not ready ----")
        }

        // An unexpected drop reconnects at once. A requested one only clears the flag; for
        // example, disconnect sets it true, DISCONNECTED arrives and the flag returns to false
        // with no reconnect.
        if (newState.name == "DISCONNECTED") {
            when {
                disconnectTrigger -> disconnectTrigger = false
                else -> connectToggleOn()
            }
        }
    }

    /**
     * setupNotification emits an inner byte stream once registration succeeds. doOnNext writes the
     * token at that moment, so the lock's reply cannot arrive before anything is listening, and
     * flatMap flattens the stream into single payloads.
     */
    private fun setupNotifycation() {
        if (bleDevice.isConnected()) {
            OFO_LOCK_NOTIFICATION_CHARACTERISTIC_UUID
                    .let { connectionObservable.flatMap { that -> that.setupNotification(it) } }
                    .doOnNext {
                        Log.d("LogAY", "Notifications registered OK"); notificationSetedUp = true; tokenWrite()
                    }
                    .flatMap { it }
                    .addSchedulers()
                    .subscribe(
                            { onNotificationReceived(it) },
                            { onNotificationSetupFailure(it) }
                    )
                    .let { connectionDisposable.add(it) }
        }
    }

    private fun onNotificationSetupFailure(throwable: Throwable) {
        Log.d("LogAY", "Notifications error: " + throwable)
    }

    /**
     * firstOrError takes the current shared connection. Success is ignored here because readiness
     * is signalled only by the "ok" notification.
     */
    private fun tokenWrite() {
        val tokenCommData = byteArrayFromHexString(ofoLockInfo.token)

        Log.d("LogAY", "OFO 2 Write Token")

        if (bleDevice.isConnected()) {
            connectionObservable
                    .firstOrError()
                    .flatMap { that -> that.writeCharacteristic(OFO_LOCK_COMMAND_CHARACTERISTIC_UUID, tokenCommData) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { },
                            { Log.d("LogAY", "Write Token ERROR: " + it); handleError(it) }
                    )
        }
    }

    private fun onNotificationReceived(bytes: ByteArray) {
        Log.d("LogAY", "Notification RCV: " + BytesToHexString(bytes))

        val bytesToString = String(bytes, Charsets.UTF_8)

        // Token accepted: the device is ready, initialisation ends, and every listener is told.
        if (bytesToString == NOTIFICATION_TOKEN_ACCEPTED) {
            Log.d("LogAY", "Ofo 2 NOTIFICATION_TOKEN_ACCEPTED")
            deviceReady = true
            initialisationInProgress = false
            for (listener in ofoBleEventListener) {
                listener.onConnectionReady()
            }
        } else if (bytesToString == NOTIFICATION_LOCK_CLOSED) {
            Log.d("LogAY", "Ofo 2 NOTIFICATION_LOCK_CLOSED & SEND STATUS LOCKED")
            // The closed state is recorded before the timer restarts, so periodic reports carry
            // it. onLockClosed fires only after the server accepts the status; a failed report
            // goes to handleError instead.
            isLockClosed = true
            restartStatusSending()
            OfoLockRepositoryProvider2.getInstance().sendStatus(1, vehicleNumber, true, coordinates = locationRepository.getCurrentLocation())
                    .addSchedulers()
                    .subscribe(
                            { response ->
                                lockUpdatePeriod = response.syncPeriodActiveSec
                                for (listener in ofoBleEventListener) {
                                    listener.onLockClosed()
                                }
                            },
                            { handleError(it) }
                    )
        }
    }

    /**
     * Reports "not closed" to the server first and writes the open command only after a successful
     * response. If the link is down by then, nothing is written and no listener is called.
     */
    fun openLock() {
        val openData = byteArrayFromHexString(OFO_LOCK_OPEN_COMMAND)

        Log.d("LogAY", "OFO 2 do OpenLock")

        restartStatusSending()

        OfoLockRepositoryProvider2.getInstance().sendStatus(1, vehicleNumber, false, coordinates = locationRepository.getCurrentLocation())
                .addSchedulers()
                .subscribe(
                        { response ->
                            lockUpdatePeriod = response.syncPeriodActiveSec
                            // Статус отправлен, отправляем команду открытия
                            if (bleDevice.isConnected()) {
                                connectionObservable
                                        .firstOrError()
                                        .flatMap { it.writeCharacteristic(OFO_LOCK_COMMAND_CHARACTERISTIC_UUID, openData) }
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                {
                                                    // Fires once the write is acknowledged, not when the
                                                    // lock confirms it has opened.
                                                    for (listener in ofoBleEventListener) {
                                                        listener.onLockOpen()
                                                    }
                                                },
                                                { handleError(it) }
                                        )
                            }
                        },
                        { handleError(it) }
                )
    }

    /**
     * Writes the open command with no server report and no listener callbacks; errors are only
     * logged.
     */
    fun simpleOpenLock() {
        val openData = byteArrayFromHexString(OFO_LOCK_OPEN_COMMAND)

        Log.d("LogAY", "OFO 2 do Simple OpenLock")

        if (bleDevice.isConnected()) {
            connectionObservable
                    .firstOrError()
                    .flatMap { it.writeCharacteristic(OFO_LOCK_COMMAND_CHARACTERISTIC_UUID, openData) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { Log.d("LogAY", "OFO 2 Simple OpenLock written") },
                            { Log.d("LogAY", "OFO 2 Simple OpenLock ERROR: " + it) }
                    )
        } else {
            Log.d("LogAY", "Device disconnected ...")
        }
    }

    /**
     * A null listener still runs the setup below, so this can start or refresh the connection
     * without subscribing.
     */
    fun listenEvents(listener: OfoBleEventListener?) {
        Log.d("LogAY", "Listener add")

        if(!bluetoothReceiverRegistered) {
            App.context.registerReceiver(adapterStateChangeReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            bluetoothReceiverRegistered = true
        }

        listener?.let { ofoBleEventListener.add(it) }

        when {
            // Not scanned: scan unless one is in progress. Ready: rewrite the token. Scanned but
            // not ready: only the status timer restarts.
            !ScanResultReady -> {
                if (!initialisationInProgress) {
                    startScan()
                } else {
                    Log.d("LogAY", "Start Scan Blocked - initialisation In Progress")
                }
            }
            deviceReady -> {
                // Скан завершен и устройство готово
                Log.d("LogAY", "Device is ready, Send OnConnectionReady ?")
                // Writes the token again; the lock's "ok" reply passes through
                // onNotificationReceived, which calls onConnectionReady on every listener,
                // including the new one.
                val tokenCommData = byteArrayFromHexString(ofoLockInfo.token)

                Log.d("LogAY", "OFO 2 Write Token")

                if (bleDevice.isConnected()) {
                    connectionObservable
                            .firstOrError()
                            .flatMap { that -> that.writeCharacteristic(OFO_LOCK_COMMAND_CHARACTERISTIC_UUID, tokenCommData) }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { Log.d("LogAY", "OFO 2 - FORCE send onConnectionReady") },
                                    { Log.d("LogAY", "TOKEN CHECK ERROR: " + it) }
                            )
                }
            }
        }

        restartStatusSending()
    }

    /**
     * The first tick comes after lockUpdatePeriod seconds; with 10 the reports go out at 10 s, 20
     * s, and so on. The period is fixed when the timer starts, and retry resubscribes after an
     * error.
     */
    fun restartStatusSending() {
        locationObserver?.dispose()

        locationObserver = Observable.interval(lockUpdatePeriod.toLong(), TimeUnit.SECONDS)
                .addSchedulers()
                .retry()
                .subscribe(
                        {
                            OfoLockRepositoryProvider2.getInstance().sendStatus(1, vehicleNumber, isLockClosed, coordinates = locationRepository.getCurrentLocation())
                                    .addSchedulers()
                                    .subscribe(
                                            { response -> lockUpdatePeriod = response.syncPeriodActiveSec },
                                            { handleError(it) }
                                    )
                        },
                        { Log.d("LogAY", "Status sending ERROR: " + it) }
                )
    }

    fun removeListener(listener: OfoBleEventListener) {
        Log.d("LogAY", "Listener remove")
        ofoBleEventListener.remove(listener)
    }

    /**
     * Clearing the flag lets a later listenEvents start a new scan when no scan result is
     * recorded.
     */
    internal fun handleError(e: Throwable) {
        Log.d("LogAY", "handleError: ERROR " + e.message)

        initialisationInProgress = false

        for (listener in ofoBleEventListener) {
            listener.onError()
        }
    }

    /**
     * Tears down in order: receiver, scan, status timer, requested disconnect, state subscription,
     * connection subscriptions, listeners. Resetting ScanResultReady last means the next
     * listenEvents starts over with a scan.
     */
    fun disconnect() {
        Log.d("LogAY", "BLE disconnect")

        if (bluetoothReceiverRegistered) {
            App.context.unregisterReceiver(adapterStateChangeReceiver)
            bluetoothReceiverRegistered = false
        }

        if (isScanning) {
            disposeScan()
        }

        locationObserver?.dispose()
        locationObserver = null
        triggerDisconnect()

        stateDisposable?.dispose()
        connectionDisposable.clear()

        ofoBleEventListener.clear()

        ScanResultReady = false
    }

    /**
     * onConnectionReady follows token acceptance, onLockClosed a closed notification plus a
     * successful report, onLockOpen the open write, and onError each handleError.
     */
    interface OfoBleEventListener {
        fun onConnectionReady()
        fun onLockClosed()
        fun onError()
        fun onLockOpen()
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; for example 0x0A gives "0A"
     * and -1 gives "FF".
     */
    fun BytesToHexString(bytes: ByteArray): String {
        val hexArray = "0123456789ABCDEF".toCharArray()
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            // The mask removes sign extension, so negative bytes index 0–15 correctly.
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    /**
     * Splits the text into pairs; for example "0A1B" gives [0x0A, 0x1B]. An odd length leaves a
     * one-digit last byte ("ABC" gives 0xAB, 0x0C). Values above 7F wrap when converted, so "FF"
     * becomes -1. Any non-hex character throws NumberFormatException.
     */
    fun byteArrayFromHexString(hexString: String): ByteArray {
        return hexString.chunked(2).map { it.uppercase(Locale.US).toInt(16).toByte() }.toByteArray()
    }

    private val adapterStateChangeReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d("LogAY", "onReceive for action: " + intent.action)

            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                // A missing extra defaults to STATE_OFF and is handled as the adapter being off.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)

                if(state ==  BluetoothAdapter.STATE_TURNING_ON) {
                    Log.i("LogAY", "BT Adapter is TURNING ON")
                }

                // Turning off and off reset the same state: no scan result, not ready, connection
                // subscriptions gone. The next STATE_ON or listenEvents then scans again.
                if(state == BluetoothAdapter.STATE_TURNING_OFF) {
                    Log.i("LogAY", "BT Adapter is TURNING OFF")
                    deviceReady = false
                    disconnectTrigger = true
                    ScanResultReady = false
                    stateDisposable?.dispose()
                    connectionDisposable.clear()
                }

                if(state == BluetoothAdapter.STATE_OFF) {
                    Log.i("LogAY", "BT Adapter is OFF")
                    deviceReady = false
                    disconnectTrigger = true
                    ScanResultReady = false
                    stateDisposable?.dispose()
                    connectionDisposable.clear()
                }

                // Scans whether or not any listener is registered; the match then reruns the
                // connect, notification and token chain.
                if(state == BluetoothAdapter.STATE_ON) {
                    Log.i("LogAY", "BT Adapter is ON")
                    startScan()
                }
            }
        }
    }
}
