/*
 * Runs a foreground Android service that holds Bluetooth LE connections to locks, keyed by lock
 * id, and acts on commands sent in start intents. onStartCommand logs each command and queues it
 * with its intent on a single-thread executor, so commands run one at a time in arrival order.
 * Per-lock state lives in lockIdToConnection and connectionStateDisposables. Connection-state
 * changes are republished on the lock event bus, and a disconnect frees that lock's resources.
 * Opening a lock first sets up notifications: a closed lock is sent its token, an "ok" reply
 * triggers the open command, and a "J" reply marks the lock closed and reports its status.
 */
package ru.altavan.app.bluetoothServices

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.google.android.gms.common.util.Hex
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.internal.RxBleLog
import io.reactivex.disposables.Disposable
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import ru.altavan.app.App
import ru.altavan.app.Logger
import ru.altavan.app.R
import ru.altavan.app.data.repository.LocationRepository
import ru.altavan.app.data.repository.LocationRepositoryProvider
import ru.altavan.app.data.repository.OfoBleConnectionEventBusProvider
import ru.altavan.app.data.repository.OfoBleLockEventBus
import ru.altavan.app.data.repository.OfoLockRepository
import ru.altavan.app.data.repository.OfoLockRepositoryProvider
import ru.altavan.app.data.repository.OfoLockState
import ru.altavan.app.ui.splash.SplashActivity

class OfoBLEService : Service() {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var rxBleClient: RxBleClient
    private val ofoLockRepository: OfoLockRepository = OfoLockRepositoryProvider.getInstance()
    private val locationRepository: LocationRepository = LocationRepositoryProvider.getInstance()
    private val lockStatePublisher: OfoBleLockEventBus =
        OfoBleConnectionEventBusProvider.getINSTANCE()

    /**
     * Runs at construction, before onCreate, so the static library log level is set before any
     * client is created; each new instance sets it again.
     */
    init {
        RxBleClient.setLogLevel(RxBleLog.DEBUG)
    }

    /**
     * Tasks run one after another on one thread, in the order onStartCommand submits them; after
     * shutdown in onDestroy, queued tasks still finish but new submissions are rejected.
     */
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor()
    /**
     * An entry is removed only in releaseConnectionResources, and the map becoming empty there
     * stops the service.
     */
    private val lockIdToConnection = mutableMapOf<String, OfoLockConnection>()
    /**
     * Holds at most one state subscription per lock id, because observeDeviceConnectionState
     * disposes the old one before storing a new one.
     */
    private val connectionStateDisposables = mutableMapOf<String, Disposable>()

    override fun onCreate() {
        rxBleClient = RxBleClient.create(this)
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT makes the pending intent usable once, so only the first tap on the
        // notification opens SplashActivity.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)

        val channelId = getString(R.string.ongoing_notification_channel_id)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setStyle(NotificationCompat.BigTextStyle())
            .setSmallIcon(R.drawable.ic_small_bike)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
            .setContentTitle(getString(R.string.rent_via_bluetooth_title))
            .setContentText(getString(R.string.rent_via_bluetooth_text))
            .setContentIntent(pendingIntent)
        // The nullable cast means a missing manager just skips channel creation instead of
        // throwing.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on, and a notification posted to a channel id
            // that was never created is not shown there.
            val channel = NotificationChannel(
                channelId,
                getString(R.string.default_notification_channel_name_main),
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Must run soon after the service is started as a foreground service, or the system stops
        // the app.
        startForeground(NOTIFICATION_ID, notificationBuilder.build())
    }

    override fun onDestroy() {
        Logger.writeOfoBleLog("Stop ofo ble service")
        // Disposing every state subscription stops further publishes to the event bus from this
        // destroyed instance.
        connectionStateDisposables.values.toList().forEach { it.dispose() }
        connectionStateDisposables.clear()
        executor.shutdown()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Binding always throws, so the service can only be driven through start intents.
        throw NotImplementedError("${this.javaClass.simpleName} is not bind service!")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // A missing extra yields 0, which equals COMMAND_OPEN_LOCK_AND_START_RENT, so an
            // intent without a command is treated as that command.
            val command = intent.getIntExtra(EXTRA_COMMAND, 0)
            val lockId = intent.getStringExtra(EXTRA_LOCK_IDENTIFIER)
            val commandText = when (command) {
                COMMAND_OPEN_LOCK_AND_START_RENT -> "COMMAND_OPEN_LOCK_AND_START_RENT"
                COMMAND_OPEN_LOCK -> "COMMAND_OPEN_LOCK"
                COMMAND_CLOSE_CONNECTION_TO_LOCK -> "COMMAND_CLOSE_CONNECTION_TO_LOCK"
                COMMAND_ACTUALIZE_CONNECTION_STATES -> "COMMAND_ACTUALIZE_CONNECTION_STATES"
                COMMAND_STOP -> "COMMAND_STOP"
                else -> "UNDEFINED"
            }
            Logger.writeOfoBleLog("New command received - $commandText")
            // The work runs later on the executor thread, after this method has returned.
            executor.submit(OnStartCommandRunnable(this, command, lockId, intent))
        }
        // START_STICKY lets the system recreate the service with a null intent, which the null
        // check above ignores.
        return Service.START_STICKY
    }

    private fun observeDeviceConnectionState(lockConnection: OfoLockConnection) {
        // Disposing the previous subscription for the same lock keeps a second observer from
        // publishing every state twice.
        connectionStateDisposables[lockConnection.lockId]?.dispose()
        // device must already be set; a null device throws here.
        connectionStateDisposables[lockConnection.lockId] = lockConnection.device!!.observeConnectionStateChanges()
            .subscribe({ state ->
                when (state) {
                    RxBleConnection.RxBleConnectionState.CONNECTING -> {
                        lockStatePublisher.publish(lockConnection.lockId, OfoLockState.Connecting)
                    }
                    RxBleConnection.RxBleConnectionState.CONNECTED -> {
                        lockStatePublisher.publish(lockConnection.lockId, OfoLockState.Connected)
                    }
                    RxBleConnection.RxBleConnectionState.DISCONNECTING -> {
                        lockStatePublisher.publish(lockConnection.lockId, OfoLockState.Disconnecting)
                    }
                    // Publishes Disconnected before releasing, so listeners hear about it even if
                    // the service then stops.
                    RxBleConnection.RxBleConnectionState.DISCONNECTED -> {
                        Logger.writeOfoBleLog("Stop service because of device disconnection")
                        lockStatePublisher.publish(lockConnection.lockId, OfoLockState.Disconnected)
                        releaseConnectionResources(lockConnection)
                        // For example, with locks A and B open, A disconnecting leaves B's
                        // deviceConnection set, so the service keeps running; if B's connection is
                        // null, the service stops.
                        val noneOfLocksConnected = !lockIdToConnection.values.any { it.deviceConnection != null }
                        if (noneOfLocksConnected) {
                            stopService()
                        }
                    }
                }
            }, this::handleBleError)
    }

    private fun releaseConnectionResources(lockConnection: OfoLockConnection) {
        // Removing the entry before disposing means a later observeDeviceConnectionState for this
        // lock starts with no stale subscription.
        connectionStateDisposables.remove(lockConnection.lockId)?.dispose()
        lockConnection.notificationObservable = null
        lockConnection.deviceConnection = null
        lockConnection.locationObserver?.dispose()
        lockConnection.locationObserver = null
        lockIdToConnection.remove(lockConnection.lockId)
        if (lockIdToConnection.isEmpty()) {
            stopService()
        }
    }

    private fun subscribeToNotificationAndOpenLock(lockConnection: OfoLockConnection) {
        // Notifications are set up only once per connection; later open requests go straight to
        // the open command.
        if (lockConnection.notificationObservable == null) {
            lockConnection.notificationObservable = lockConnection.deviceConnection!!.setupNotification(
                UUID.fromString(OFO_LOCK_NOTIFICATION_CHARACTERISTIC_UUID)
            )
            // setupNotification emits one inner Observable once notifications are on; doOnNext
            // sees that inner stream and flatMap then flattens it into the byte payloads.
            lockConnection.notificationObservable!!
                .doOnNext { notificationObservable ->
                    // A closed lock has to receive the token before it accepts commands
                    if (lockConnection.ofoLockStatus.isLockClosed == true) {
                        // The token is a hex string turned into raw bytes, and it is written only
                        // when the status says closed; a null isLockClosed counts as not closed.
                        lockConnection.deviceConnection!!
                            .writeCharacteristic(UUID.fromString(OFO_LOCK_COMMAND_CHARACTERISTIC_UUID),
                                Hex.stringToBytes(lockConnection.lockToken))
                            .subscribe({ }, this::handleBleError)
                    }
                }
                .flatMap { it }
                .subscribe({ bytes ->
                    Logger.writeOfoBleLog("On notification - ${String(bytes)}")
                    // Each payload is decoded as text with the platform charset and must match a
                    // constant exactly, so "OK" or "ok\n" falls to the else branch.
                    when (String(bytes)) {
                        NOTIFICATION_TOKEN_ACCEPTED -> {
                            Logger.writeOfoBleLog("Token accepted, let's open lock")
                            sendOpenLockCommand(lockConnection)
                        }
                        // Location updates stop when the lock reports closed, and the updated
                        // status is sent to the repository.
                        NOTIFICATION_LOCK_CLOSED -> {
                            lockConnection.ofoLockStatus.isLockClosed = true
                            lockConnection.locationObserver?.dispose()
                            lockConnection.locationObserver = null
                            lockStatePublisher.publish(lockConnection.lockId, OfoLockState.Closed)
                            ofoLockRepository.sendStatus(lockConnection.ofoLockStatus)
                                .subscribe({}, this::handleBleError)
                        }
                        else -> {
                            Logger.writeOfoBleLog("Undefined notification received - ${String(bytes)}")
                        }
                    }
                }, this::handleBleError)
        }
        else {
            // Here the notification subscription already exists, so no token is written before the
            // open command.
            sendOpenLockCommand(lockConnection)
        }
    }

    private fun sendOpenLockCommand(lockConnection: OfoLockConnection) {
        // Any running location observer is dropped before the open command is written.
        lockConnection.locationObserver?.dispose()
        lockConnection.locationObserver = null
        // On a successful write, the result goes to OpenLockCommandConsumer; failures are only
        // logged.
        lockConnection.deviceConnection!!.writeCharacteristic(UUID.fromString(OFO_LOCK_COMMAND_CHARACTERISTIC_UUID),
            Hex.stringToBytes(OFO_LOCK_OPEN_COMMAND))
            .subscribe(OpenLockCommandConsumer(this, lockConnection), this::handleBleError)
    }

    private fun stopService() {
        // The values are copied first because releaseConnectionResources removes entries from the
        // map while this loop runs.
        lockIdToConnection.values.toList().forEach { releaseConnectionResources(it) }
        Logger.writeOfoBleLog("stopService OFO")
        // Passing true also removes the ongoing notification.
        stopForeground(true)
        stopSelf()
    }

    /**
     * Errors are only logged; no state is reset and nothing is retried.
     */
    private fun handleBleError(e: Throwable) {
        Logger.writeOfoBleLog(e.message ?: "Empty error message")
    }

    companion object {

        /**
         * Values read from EXTRA_COMMAND; 0 doubles as the default for a missing extra.
         */
        const val COMMAND_OPEN_LOCK_AND_START_RENT = 0
        const val COMMAND_OPEN_LOCK = 1
        const val COMMAND_CLOSE_CONNECTION_TO_LOCK = 2
        const val COMMAND_ACTUALIZE_CONNECTION_STATES = 3
        const val COMMAND_STOP = 4
        const val EXTRA_COMMAND = "extra_command"
        const val EXTRA_LOCK_MAC_ADDRESS = "extra_lock_mac_address"
        const val EXTRA_LOCK_TOKEN = "extra_lock_token"
        const val EXTRA_LOCK_IDENTIFIER = "extra_lock_identifier"
        const val EXTRA_ACTUAL_LOCKS_IDS = "extra_actual_locks_ids"

        private const val NOTIFICATION_ID = 65798755
        private const val OFO_LOCK_BASE_CHARACTERISTIC_UUID_PATTERN = "8956%d-B5A3-F393-E0A9-E50E24DCCA9E"
        /**
         * Open commands and lock tokens are written to this characteristic.
         */
        private const val OFO_LOCK_COMMAND_CHARACTERISTIC_UUID = "89560002-B5A3-F393-E0A9-E50E24DCCA9E"
        /**
         * Lock replies such as "ok" and "J" arrive on this characteristic.
         */
        private const val OFO_LOCK_NOTIFICATION_CHARACTERISTIC_UUID = "89560003-B5A3-F393-E0A9-E50E24DCCA9E"
        private const val OFO_LOCK_OPEN_COMMAND = "2B4A7C"
        /**
         * Compared against the whole notification payload decoded as text.
         */
        private const val NOTIFICATION_TOKEN_ACCEPTED = "ok"
        private const val NOTIFICATION_LOCK_CLOSED = "J"

        fun isServiceRunning(): Boolean {
            val manager = App.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // From Android O on, getRunningServices returns only the calling app's own services,
            // which is enough for this class-name check.
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (service != null && OfoBLEService::class.java.canonicalName == service.service.className) {
                    return true
                }
            }
            return false
        }
    }
}
