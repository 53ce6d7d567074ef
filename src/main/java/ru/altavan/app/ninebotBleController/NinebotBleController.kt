/*
 * Finds a BLE device whose advertised name equals the vehicle number, connects to it, and
 * exchanges framed hex commands to read the lock state and to lock or unlock it. Adding a listener
 * with no known device starts a 30-second scan. A match stores the MAC, builds one shared
 * connection, watches connection-state changes and registers for notifications on the notify
 * characteristic. Each incoming notification is checksum-checked and parsed: a CPU-ID reply goes
 * to the server, which returns the token that lock and unlock frames need, and a lock-status reply
 * goes to the server and then to listeners. disconnect() tears this down so the next listener
 * triggers a fresh scan.
 */
package ru.altavan.app.ninebotBleController

import android.util.Log
import com.jakewharton.rx.ReplayingShare
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import ru.altavan.app.App
import ru.altavan.app.addSchedulers
import ru.altavan.app.data.repository.LocationRepository
import ru.altavan.app.data.repository.LocationRepositoryProvider
import ru.altavan.app.data.repository.NinebotRepositoryProvider

/**
 * One instance serves one vehicle: vehicleNumber is compared with advertised device names and is
 * passed with every server request.
 */
class NinebotBleController constructor(
        private val vehicleNumber: String
){
    /**
     * Commands are written to this characteristic and replies arrive on the one below. Both are
     * reached only through connectionObservable.
     */
    private val characteristicWriteUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
    private val characteristicNotifyUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")

    /**
     * Empty until a scan matches. listenEvents scans while it is empty, and disconnect resets it.
     */
    private var deviceMac: String = ""
    /**
     * Decimal token text from the server. While it is empty, openLock and closeLock request the
     * CPU ID instead of sending a command.
     */
    private var deviceToken: String = ""

    /**
     * Assigned only in onScanFinished, so checkLock, openLock and closeLock throw
     * UninitializedPropertyAccessException if called before any device has been found.
     */
    private lateinit var bleDevice: RxBleDevice

    /**
     * Emitting here ends connectionObservable through takeUntil, which releases the BLE
     * connection.
     */
    private val disconnectTriggerSubject = PublishSubject.create<Unit>()
    private lateinit var connectionObservable: Observable<RxBleConnection>
    /**
     * True while this class has itself requested a disconnect, so onConnectionStateChange does not
     * reconnect on the DISCONNECTED state that follows.
     */
    private var disconnectTrigger: Boolean = false

    /**
     * Holds connection and notification subscriptions. disconnect calls clear rather than dispose,
     * so later connectToggleOn calls can still add to it.
     */
    private val connectionDisposable = CompositeDisposable()
    /**
     * isScanning is derived from whether this is non-null, so disposeScan must also null it.
     */
    private var scanDisposable: Disposable? = null

    /**
     * Thirty-second timeout started by listenEvents. onScanFinished disposes it so that a found
     * device does not also produce onError.
     */
    private var scanTimer: Disposable? = null
    private var stateDisposable: Disposable? = null
    private var locationObserver: Disposable? = null

    private val locationRepository: LocationRepository = LocationRepositoryProvider.getInstance()

    /**
     * Set true once notifications are registered and again when a token arrives. It is reset on
     * each connect attempt and on disconnect.
     */
    var notificationSetedUp = false
    private val rxBleClient = RxBleClient.create(App.context)

    private var curreentCommand: CommandOpenClose = CommandOpenClose.None


    /**
     * Insertion-ordered set: adding the same listener twice keeps one entry, and every callback
     * loop visits listeners in the order they were added.
     */
    private val ninebotBleEventListener = LinkedHashSet<NinebotBleEventListener>()

    private var lockUpdatePeriod = 10

    /**
     * Reads the library's current state, so it is false while a connection is still being set up.
     */
    private val RxBleDevice.isConnected: Boolean get() = connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
    private val isScanning: Boolean get() = scanDisposable != null


    /**
     * Any earlier scan is disposed first so only one runs. doFinally clears scanDisposable
     * whenever the scan ends, and each result whose name equals vehicleNumber passes its MAC to
     * onScanFinished, which stops the scan.
     */
    fun startScan() {
        Log.d("LogAY", "Start Scan ...")

        scanDisposable?.dispose()

        val scanSubscription = scanBleDevices()
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { disposeScan() }
            .subscribeBy(
                onError = { e ->
                    Log.d("LogAY", "Scan onError")
                    onScanFailure(e) },
                onNext = { scanResult ->
                    Log.d("LogAY", "Finded -${scanResult.bleDevice.name}- ${scanResult.bleDevice.macAddress}")
                    if (scanResult.bleDevice.name == vehicleNumber) {
                        onScanFinished(scanResult.bleDevice.macAddress)
                    }
                })

        scanDisposable = scanSubscription

    }

    /**
     * The filter is empty and every advertisement is reported, so all nearby devices reach
     * startScan and matching happens there, by name only.
     */
    private fun scanBleDevices(): Observable<ScanResult> {
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        val filter = ScanFilter.Builder().build()
        return rxBleClient.scanBleDevices(settings, filter)
    }

    /**
     * Only a BleScanException reaches listeners as onError; any other scan error is only logged.
     */
    private fun onScanFailure(throwable: Throwable) {
        Log.d("LogAY", "Failure ${throwable}")

        if (throwable is BleScanException) {
            handleError(throwable)
            return
        }
    }

    /**
     * Order matters: the timeout and scan stop first, then the device and its shared connection
     * are created before connectToggleOn subscribes. State changes are observed last, so CONNECTED
     * notifies listeners and an unrequested DISCONNECTED reconnects.
     */
    private fun onScanFinished(mac: String) {
        Log.d("LogAY", "Stop Scan ${mac}")
        scanTimer?.dispose()
        disposeScan()

        deviceMac = mac

        bleDevice = rxBleClient.getBleDevice(mac)

        connectionObservable = prepareConnectionObservable()
        connectToggleOn()

        stateDisposable = bleDevice.observeConnectionStateChanges()
            .addSchedulers()
            .subscribe { onConnectionStateChange(it) }
    }

    private fun disposeScan() {
        scanDisposable?.dispose()
        scanDisposable = null
        Log.d("LogAY", "*** Scan Disposed ***")
    }

    /**
     * autoConnect is false, so the library connects directly. ReplayingShare keeps a single
     * connection for all subscribers and replays the last RxBleConnection to later ones, which
     * lets writes take it with firstOrError. takeUntil ends it when triggerDisconnect emits.
     */
    private fun prepareConnectionObservable(): Observable<RxBleConnection> =
        bleDevice
            .establishConnection(false)
            .takeUntil(disconnectTriggerSubject)
            .compose(ReplayingShare.instance())


    /**
     * Does nothing if the device is already connected. On each new connection the flags are reset
     * and onNotifyClick registers notifications; connection errors are only logged.
     */
    private fun connectToggleOn() {

        if (!bleDevice.isConnected) {

            val connectionSubscription = connectionObservable
                .doOnSubscribe {
                    Log.d("LogAY", "Connecting")
                    disconnectTrigger = false
                    notificationSetedUp = false
                }
                .addSchedulers()
                .subscribe(
                    { onNotifyClick() },
                    { throwable -> onConnectionFailure(throwable) },
                    // nothing to do on completion
                    { }
                )

            connectionDisposable.add(connectionSubscription)
        }

    }

    /**
     * The flag must be set before the subject emits, so that the DISCONNECTED state that follows
     * is treated as requested.
     */
    private fun triggerDisconnect() {
        notificationSetedUp = false
        disconnectTrigger = true
        disconnectTriggerSubject.onNext(Unit)
    }

    /**
     * States are compared by name. Example: DISCONNECTED with disconnectTrigger false calls
     * connectToggleOn to reconnect; with it true, the flag is consumed and nothing else happens.
     */
    private fun onConnectionStateChange(newState: RxBleConnection.RxBleConnectionState) {
        Log.d("LogAY", "Connection new State: ${newState}")
        Log.d("LogAY", "Connection new State trigger: ${disconnectTrigger}")


        if (newState.name == "CONNECTED") {
            Log.d("LogAY", "Get CONNECTED")
            for (listen in ninebotBleEventListener) {
                listen.onConnectionReady()
            }
        }

        if (newState.name == "DISCONNECTED") {
            if (disconnectTrigger) {
                disconnectTrigger = false
            } else {
                connectToggleOn()
            }
        }
    }

    private fun onConnectionFailure(throwable: Throwable) {
        Log.d("LogAY", "Connection error: ${throwable}")
    }

    /**
     * Sends the CPU ID to the server and stores the returned token. On failure the token stays
     * empty, so the next openLock or closeLock asks the device for its CPU ID again.
     */
    fun onGetCpuId(id: Int) {
        NinebotRepositoryProvider.getInstance()
                .sendHash(vehicleNumber, id)
                .addSchedulers()
                .subscribe(
                        { resp ->
                            deviceToken = resp.token
                            notificationSetedUp = true
                        },
                        { _ ->
                        })
    }

    /**
     * setupNotification emits an Observable of values. doOnNext marks registration on that
     * emission, and flatMap { it } flattens it so that each notification's bytes reach
     * onNotificationReceived.
     */
    private fun onNotifyClick() {
        if (bleDevice.isConnected) {

            val notificationSubscription = connectionObservable
                .flatMap { rxBleConnection -> rxBleConnection.setupNotification(characteristicNotifyUuid) }
                .doOnNext { notificationHasBeenSetUp() }
                .flatMap { it }
                .addSchedulers()
                .subscribe(
                    { bytes -> onNotificationReceived(bytes) },
                    { throwable -> onNotificationSetupFailure(throwable) }
                )

            connectionDisposable.add(notificationSubscription)
        }
    }

    /**
     * The reply is not returned here. It arrives as a notification whose aa byte is B2 and is
     * handled in simpleResponseProcessor.
     */
    fun checkLock() {
        Log.d("LogAY", "===== Ninebot do checkLock")
        curreentCommand = CommandOpenClose.Check
        if (bleDevice.isConnected) {
            doWrite(doCheckLock())
        }
    }

    /**
     * Without a token it only writes the CPU-ID request, whose reply leads to onGetCpuId, and
     * openLock must be called again to unlock. With a token it writes the unlock frame to the
     * current connection, then requests lock status so listeners learn the result. A non-decimal
     * token makes doUnlock throw inside flatMap, and the error goes to onWriteFailure.
     */
    fun openLock() {
        Log.d("LogAY", "====== Ninebot do OpenLock")
        curreentCommand = CommandOpenClose.Open
        if (bleDevice.isConnected) {
            if (deviceToken == "") {
                doWrite(doGetCpuId())
            } else {

                connectionObservable
                        .firstOrError()
                        .flatMap { it.writeCharacteristic(characteristicWriteUuid, doUnlock()) }
                        .addSchedulers()
                        .subscribe(
                                { _ ->
                                    onWriteSuccess()
                                    Log.d("LogAY", "Ninebot doCheck Lock after Open Command")
                                    doWrite(doCheckLock())
                                },
                                { onWriteFailure(it) }
                        )
            }
        }
    }

    /**
     * Same flow as openLock, but it writes the lock frame, which is built from the token minus
     * 256.
     */
    fun closeLock() {
        Log.d("LogAY", "====== Ninebot do CloseLock")
        curreentCommand = CommandOpenClose.Close
        if (bleDevice.isConnected) {
            if (deviceToken == "") {
                doWrite(doGetCpuId())
            } else {
                connectionObservable
                        .firstOrError()
                        .flatMap { it.writeCharacteristic(characteristicWriteUuid, doLock()) }
                        .addSchedulers()
                        .subscribe(
                                { _ ->
                                    onWriteSuccess()
                                    Log.d("LogAY", "Ninebot doCheck Lock after Close Command")
                                    doWrite(doCheckLock())
                                },
                                { onWriteFailure(it) }
                        )
            }
        }
    }

    fun establishConnection() {
        Log.d("LogAY", "do EstablishConnection")

    }

    /**
     * With no known MAC it starts a scan plus a 30-second timer. If the timer fires, it stops a
     * still-running scan and sends onError to all listeners. With a known MAC it either announces
     * readiness to every listener, not only the new one, or reconnects.
     */
    fun listenEvents(listener: NinebotBleEventListener) {
        Log.d("LogAY", "Listener add")
        ninebotBleEventListener.add(listener)
        if (deviceMac == "") {
            startScan()

            scanTimer?.dispose()
            scanTimer = Observable
                    // scan timeout
                    .timer(30, TimeUnit.SECONDS)
                    .addSchedulers()
                    .subscribe(
                            { _ ->
                                if (isScanning) {
                                    disposeScan()
                                }
                                for (listen in ninebotBleEventListener) {
                                    listen.onError()
                                }
                            },
                            { handleError(it) }
                    )



        } else {
            if (bleDevice.isConnected) {
                Log.d("LogAY", "Device is connected, Send OnConnectionReady")
                for (listen in ninebotBleEventListener) {
                    listen.onConnectionReady()
                }
            } else {
                Log.d("LogAY", "Device not connected, toggle ON")
                connectToggleOn()
            }
        }
    }

    /**
     * Removing a listener stops neither scanning nor the connection; only disconnect does.
     */
    fun removeListener(listener: NinebotBleEventListener) {
        Log.d("LogAY", "Listener remove")
        ninebotBleEventListener.remove(listener)
    }



    /**
     * Scanning and the location subscription stop first. Then the flag is set and the subject
     * emits to end the connection. State and connection subscriptions are dropped, listeners are
     * cleared, and the MAC is reset so the next listenEvents scans again.
     */
    fun disconnect() {
        Log.d("LogAY", "BLE disconnect")

        if (isScanning) {
            disposeScan()
        }
        if (locationObserver != null) {
            locationObserver?.dispose()
            locationObserver = null
        }
        Log.d("LogAY", "BLE disconnect triggerDisconnect()")
        triggerDisconnect()
        if (stateDisposable != null) {
            stateDisposable?.dispose()
        }
        connectionDisposable.clear()
        Log.d("LogAY", "BLE disconnect ninebotBleEventListener.clear()")

        for (listen in ninebotBleEventListener) {
            Log.d("LogAY", "+++ ninebotBleEventListener +++")
        }
        ninebotBleEventListener.clear()
        Log.d("LogAY", "BLE disconnect AFTER ninebotBleEventListener.clear()")
        for (listen in ninebotBleEventListener) {
            Log.d("LogAY", "+++ ninebotBleEventListener +++")
        }
        deviceMac = ""
    }

    /**
     * Used for scan failures, timer errors and failed status uploads. Every listener receives the
     * same argument-less onError.
     */
    private fun handleError(e: Throwable){
        Log.d("LogAY", "handleError: ERROR ${e.message}")
        for (listen in ninebotBleEventListener) {
            listen.onError()
        }
    }

    private fun doLampOn(): ByteArray {
        // With an empty payload, getMessage writes a length of 00.
        val result = getMessage("3E", "20", "18", "01", "")
        Log.d("LogAY", "result = ${result}")

        return result.byteArrayFromHexString()
    }

    private fun doLampOff(): ByteArray {
        val result = getMessage("3E", "20", "18", "00", "")
        Log.d("LogAY", "result = ${result}")

        return result.byteArrayFromHexString()
    }

    private fun doPowerOff(): ByteArray {
        val result = getMessage("3E", "20", "03", "79", "0100")
        Log.d("LogAY", "result = ${result}")

        return result.byteArrayFromHexString()
    }

    private fun doUnlock(): ByteArray {
        // deviceToken is parsed as decimal and written as four uppercase hex digits of its low 16
        // bits. Example: "4660" gives 0x1234, so the payload is "1234".
        val tokenHex = "%04X".format(deviceToken.toInt() and 0xFFFF).uppercase(Locale.US)

        val result = getMessage("3E", "20", "02", "58", tokenHex)
        // the message carries the unlock token, so it is not logged
        Log.d("LogAY", "result prepared")

        return result.byteArrayFromHexString()
    }

    private fun doLock(): ByteArray {
        // The token minus 256, wrapped to 16 bits. Example: "4660" gives 4404, payload "1134".
        // "100" gives -156, which masks to 0xFF64, payload "FF64".
        val newTokenHex = "%04X".format((deviceToken.toInt() - 256) and 0xFFFF).uppercase(Locale.US)

        val result = getMessage("3E", "20", "02", "57", newTokenHex)
        // the message carries the lock token, so it is not logged
        Log.d("LogAY", "result prepared")

        return result.byteArrayFromHexString()
    }

    private fun doGetCpuId(): ByteArray {
        val result = getMessage("3E", "20", "01", "56", "02")
        Log.d("LogAY", "result = ${result}")

        return result.byteArrayFromHexString()
    }

    private fun doCheckLock(): ByteArray {
        val result = getMessage("3E", "20", "01", "B2", "01")
        Log.d("LogAY", "result = ${result}")

        return result.byteArrayFromHexString()
    }



    /**
     * Writes only while connected; otherwise the bytes are dropped without any callback. Any reply
     * arrives later as a notification, not through this call.
     */
    private fun doWrite(bytes: ByteArray) {
        Log.d("LogAY", "*** WRITE ${bytes.BytesToHexString()} ***")

        if (bleDevice.isConnected) {
            connectionObservable
                    .firstOrError()
                    .flatMap { it.writeCharacteristic(characteristicWriteUuid, bytes) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { onWriteSuccess() },
                            { onWriteFailure(it) }
                    )
        }
    }

    private fun onWriteSuccess() {
        Log.d("LogAY", "Write OK")
    }

    private fun onWriteFailure(throwable: Throwable) {
        Log.d("LogAY", "Write ERROR: ${throwable}")
    }

    private fun onNotificationSetupFailure(throwable: Throwable) {
        Log.d("LogAY", "Notifications error: ${throwable}")
    }

    private fun notificationHasBeenSetUp() {
        Log.d("LogAY", "Notifications registered OK")
        notificationSetedUp = true
    }


    /**
     * Frames whose checksum does not match are dropped and never reach simpleResponseProcessor.
     */
    private fun onNotificationReceived(bytes: ByteArray) {
        val respStr = bytes.BytesToHexString()
        Log.d("LogAY", "Notification RCV: ${respStr}")

        val checkCRC = checkCRC(respStr)
        Log.d("LogAY", "checkCRC = ${checkCRC}")
        if (checkCRC){
            simpleResponseProcessor(respStr)
        }
    }

    /**
     * onCeckLock receives true for locked and false for unlocked, and only after the server has
     * accepted that status.
     */
    interface NinebotBleEventListener {
        fun onConnectionReady()
        fun onError()
        fun onLockClosed()
        fun onLockOpen()
        fun onCeckLock(closed: Boolean)
    }


    /**
     * Two uppercase hex digits per byte, with negative bytes printed unsigned; for example, -1
     * becomes FF.
     */
    fun ByteArray.BytesToHexString(): String =
        joinToString(separator = "", transform = { "%02X".format(it) })

    /*
        To convert string like "0a1b0c" to byteArray:
     */
    fun String.byteArrayFromHexString(): ByteArray =
        this
            .chunked(2) // split by pairs of HEX symbol (ie. "2B")
            .map { it.uppercase(Locale.US).toInt(16).toByte() } // each pair goes into byte. Also toUpperCase for sure!
            .toByteArray()

    /**
     * Frame layout: 5AA5, then the payload length in bytes as two hex digits, then ss, dd, cc, aa,
     * the payload, and the checksum of everything after 5AA5. Example: pp "0100" has four
     * characters, so the length is "02". The 0xFF mask makes lengths above 255 bytes wrap.
     */
    fun getMessage (ss: String,dd: String,cc: String,aa: String,pp: String): String {

        val length =  String.format("%02X", (pp.length / 2) and 0xFF)
        // 5A A5 - prefix
        return "5AA5" + getWithCRC(length + ss + dd + cc + aa + pp)
    }

    fun getWithCRC(inp: String) : String {
        return inp + getCRC(inp)
    }

    /**
     * Starts at 0xFFFF and subtracts each byte with 16-bit wraparound, giving 0xFFFF minus the
     * byte sum, then swaps the two bytes so the low byte comes first. Example: "0102" sums to 3;
     * 0xFFFF - 3 = 0xFFFC, which is swapped to 0xFCFF and returned as "FCFF". Odd-length input
     * throws from splitHexString.
     */
    fun getCRC(inp: String) : String {
        val crc16 = UShort.MAX_VALUE
        var crc16U = crc16
        val inpArr = splitHexString(inp)
        for (v in inpArr) {
            // Each pair becomes a value from 0 to 255 before subtraction.
            val vb =  v.toInt(16).toByte().toUByte()
            crc16U = (crc16U - vb).toUShort()
        }
        val crcAsInt =  crc16U.toInt()
        val crc =  ((crcAsInt and 0xFFFF) shr 8) or (( crcAsInt and 0xFF) shl 8 )
        return "%04X".format(crc and 0xFFFF).uppercase(Locale.US)
    }

    /**
     * Example: "0A1B" becomes ["0A", "1B"]. An odd length throws IllegalArgumentException before
     * anything is split.
     */
    fun splitHexString(hexString: String): Array<String> {
        if (hexString.length % 2 == 1) {
            throw IllegalArgumentException("Invalid hexadecimal String")
        }

        val splitString = Array(hexString.length / 2) { "" }

        var i = 0
        while (i < hexString.length) {
            splitString[(i / 2)] = hexString.substring(i, i + 2)
            i += 2
        }

        return splitString
    }

    /**
     * Skips the four-character 5AA5 header and treats the last four characters as the received
     * checksum. The input needs at least eight characters, or substring throws.
     */
    fun checkCRC(inp: String) : Boolean {
        val bodyStr = inp.substring(4, inp.length - 4)
        val crcStrOrig = inp.substring(inp.length - 4)
                .uppercase(Locale.US)
        val crcStr = getCRC(bodyStr)
        return crcStrOrig == crcStr
    }
    /**
     * Reads fixed hex offsets of a frame: 0-3 header, 4-5 length, 6-7 ss, 8-9 dd, 10-11 cc, 12-13
     * aa, then the payload up to the four checksum characters.
     */
    fun simpleResponseProcessor(inp: String) {
        val ccStr = inp.substring(10, 12)
        val aaStr = inp.substring(12, 14)
        val ppStr = inp.substring(14, inp.length - 4)
        Log.d("LogAY", "CC = ${ccStr} aa = ${aaStr} pp = ${ppStr}")

        // The payload is parsed as hex, cut to 16 bits and byte-swapped. Example: payload "3412"
        // gives 0x3412, which is swapped to 0x1234 = 4660, and onGetCpuId sends that value to the
        // server.
        if (aaStr == "56") { // got CPU ID
            // Little endian
            val cpu_id = (ppStr.toInt(16).toUShort().toInt().and(0xFFFF) shr 8) or ((ppStr.toInt(16).toUShort().toInt().and(0xFF)) shl 8)
            Log.d("LogAY", "CPU ID: 0x${"%04X".format (cpu_id.and(0xFFFF))} ( ${cpu_id} )")
            onGetCpuId(cpu_id)
        }

        // The payload is parsed as a hexadecimal number: zero reports unlocked and anything else
        // locked. Listeners hear the state only after the server accepts the status. If it fails,
        // they get onError instead.
        if (aaStr == "B2") {
            // Check Lock Status
            if (ppStr.toInt(16) == 0) {
                Log.d("LogAY", "UNLOCKED")
                NinebotRepositoryProvider.getInstance()
                        .sendStatus(1, vehicleNumber, false, coordinates = locationRepository.getCurrentLocation())
                        .addSchedulers()
                        .subscribe(
                                {
                                    for (listen in ninebotBleEventListener) {
                                        listen.onCeckLock(false)
                                    }

                                }, { error -> handleError(error) }
                        )

            } else {
                Log.d("LogAY", "LOCKED")
                Log.d("LogAY", "Send Locked status from BLE Controller")
                NinebotRepositoryProvider.getInstance()
                        .sendStatus(1, vehicleNumber, true, coordinates = locationRepository.getCurrentLocation())
                        .addSchedulers()
                        .subscribe(
                                {
                                    for (listen in ninebotBleEventListener) {
                                        listen.onCeckLock(true)
                                    }

                                }, { error -> handleError(error) }
                        )

            }
        }
    }

}
