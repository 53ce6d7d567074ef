/*
 * Plays a pause, resume and pause cycle of the ride controller against a simulated Bluetooth lock
 * and the stub server. The test grants Bluetooth and location permissions, enables location,
 * builds the fake lock, then attaches the presenter to a recording view with a paused ride. Each
 * frame the controller writes passes through NinebotLock.answer, whose replies are posted back to
 * the main looper as characteristic changes; the lock states the presenter shows collect in
 * RecordingView.lockStates, while serverState reads the server's copy. The unlock frame only works
 * after the server has issued the key, which answer looks up per frame.
 */
package ru.altavan.app.ui.main.rentControlDialog

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import ru.altavan.app.App
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.LockDriver
import ru.altavan.app.data.api.model.RentFinishingZoneCondition
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.ui.main.activation.data.RentFinishAllowEntity
import ru.altavan.stubserver.GatewayStubServer
import testsupport.SignedIn
import testsupport.until

/**
 * Job: the older ride control opens and closes a Ninebot scooter's Bluetooth lock. The presenter is driven as its dialog
 * drives it (the dialog has no opener and stays out of the build); the scooter is [NinebotLock] below, answering over
 * Robolectric's Bluetooth the commands the controller writes, and the stand-in server issues the lock key and keeps
 * the lock state the app reports.
 */
@RunWith(RobolectricTestRunner::class)
class RentControlNinebotLockTest {

    @get:Rule
    val signedIn = SignedIn("+79165550177")

    private val scooter = "100001"

    @Test
    fun resumeOpensAndPauseClosesTheLock() {
        GlobalContext.get().get<TokenManager>().setUserRefreshToken(signedIn.user.refreshToken)
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // Building the lock registers its scan result and connection hook, so it has to exist
        // before onAttach leads to the connection.
        val lock = NinebotLock(scooter, "C0:FF:EE:00:01:77")

        val view = RecordingView()
        val presenter = RentControlPresenter()
        presenter.attachView(view)
        // A WAITING ride with the Ninebot driver is the paused ride that the resume click acts on.
        val paused = ActivityResponse(status = ActivityStatus.WAITING, vehicleIdentifier = scooter, lockDriver = LockDriver.NinebotDriver)
        presenter.onAttach(ActivityData(paused, VehicleModel("", "", VehicleModel.Type.Scooter, null, null)))
        // On connecting, the presenter asks the lock's state; the app reports it to the server and shows it.
        until("the lock's state", { view.lockStates }) { view.lockStates == listOf("CLOSED") }
        // serverState is the server's nullable Boolean for this scooter; a missing report (null)
        // fails this as surely as false.
        assertEquals(true, serverState())

        // The first resume has the lock's CPU id turned into the server's key; the next one opens the lock with it.
        presenter.onResumeRentClick()
        // Only the server side is awaited here; answer reads the same ninebotKeys map when the
        // unlock frame arrives.
        until("the lock key") { synchronized(GatewayStubServer.state) { scooter in GatewayStubServer.state.ninebotKeys } }
        // The server's answer reaches the controller on the main thread a moment later.
        val keyed = System.currentTimeMillis()
        // A fixed wait of just over 1.5 seconds of wall time, polled by until, because nothing
        // signals that the controller has handled the key.
        until("the key's answer handled") { System.currentTimeMillis() - keyed > 1500 }
        presenter.onResumeRentClick()
        until("the lock open", { view.lockStates }) { view.lockStates.last() == "OPENED" }
        // closed changes only when the unlock payload matched the issued key, so false here also
        // shows the key was used.
        assertEquals(false, lock.closed)
        assertEquals(false, serverState())

        // Pausing closes it again.
        presenter.onWaitingClick()
        until("the lock closed", { view.lockStates }) { view.lockStates.last() == "CLOSED" }
        assertEquals(true, lock.closed)
        assertEquals(true, serverState())
        presenter.onDestroy()
    }

    /**
     * The lock state the app last reported for this scooter, read under the server state's lock.
     */
    private fun serverState() = synchronized(GatewayStubServer.state) { GatewayStubServer.state.ninebotLockClosed[scooter] }

    /**
     * Stands in for the scooter's Ninebot lock: it advertises under the scooter's number, and over its UART service
     * answers the CPU id query (56), the state query (B2) and the unlock (58) and lock (57) commands, which it carries
     * out only with the key the server issued for it.
     */
    private class NinebotLock(private val number: String, private val mac: String) {
        /**
         * Frames are written to write and replies come back on notify; both are characteristics of
         * the service built in attach.
         */
        private val write = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        private val notify = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
        /**
         * The id returned to the 56 query, sent low byte first: 0x2A17 gives the payload 172A.
         */
        private val cpuId = 0x2A17
        /**
         * Replies and the connection event are posted here so they reach the app's callback on the
         * main looper after the current call has returned.
         */
        private val main = Handler(Looper.getMainLooper())
        @Volatile var closed = true

        init {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            shadowOf(adapter).setEnabled(true)
            // The remote device carries the scooter's number as its name, which is what the
            // advertisement shows.
            val device = adapter.getRemoteDevice(mac)
            shadowOf(device).setName(number)
            // ScanRecord has no public constructor, so its hidden static parser is called by
            // reflection on these bytes.
            val record = ReflectionHelpers.callStaticMethod<ScanRecord>(ScanRecord::class.java, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(ByteArray::class.java, byteArrayOf(2, 1, 6)))
            // Queues the device as an LE scan result at -50 dBm so the app's scan finds it.
            shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record, -50, System.nanoTime()))
            // Every connectGatt to this device runs attach on the new BluetoothGatt, so each
            // connection gets its own service and callback wrapper.
            shadowOf(device).setGattConnectionInterceptor { gatt -> attach(gatt) }
        }

        private fun attach(gatt: BluetoothGatt) {
            val shadow = shadowOf(gatt)
            // The app's own callback, taken before the wrapper below replaces it; the wrapper
            // forwards to it.
            val app = shadow.gattCallback
            val service = BluetoothGattService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
            val tx = BluetoothGattCharacteristic(write, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE)
            val rx = BluetoothGattCharacteristic(notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
            // Gives the app's descriptor write on rx a target; its result returns through the
            // forwarded onDescriptorWrite.
            rx.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            service.addCharacteristic(tx)
            service.addCharacteristic(rx)
            // Makes the service visible to service discovery, then lets the app turn on
            // notifications for rx.
            shadow.addDiscoverableService(service)
            shadow.allowCharacteristicNotification(rx)
            // Only the overridden callbacks reach the app through the wrapper; replies skip it and
            // call app.onCharacteristicChanged directly.
            shadow.setGattCallback(object : BluetoothGattCallback() {
                override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)
                override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
                override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) = app.onDescriptorWrite(g, d, status)
                override fun onMtuChanged(g: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(g, mtu, status)
                override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                    // The written bytes as uppercase hex, two digits each (bytes 0x5A, 0xA5 become
                    // 5AA5), since answer parses by character position.
                    val frame = c.value.joinToString("") { "%02X".format(it) }
                    app.onCharacteristicWrite(g, c, status)
                    // The write is acknowledged first and any reply follows on the main looper;
                    // rx.value is set before the change callback so a read of the characteristic
                    // gives the same bytes.
                    answer(frame)?.let { reply -> main.post { rx.value = reply; app.onCharacteristicChanged(g, rx, reply) } }
                }
            })
            // Posting the connection lets connectGatt return and the wrapper take effect before
            // the app hears it is connected.
            main.post { shadow.notifyConnection(mac) }
        }

        /** The lock's answer to a frame 5AA5 len ss dd cc aa pp crc, if it gives one. */
        private fun answer(frame: String): ByteArray? {
            // aa sits at characters 12 and 13, after 5AA5 (0 to 3) and the two-character len, ss,
            // dd and cc.
            val aa = frame.substring(12, 14)
            // pp is everything between aa and the last four characters, which hold the two-byte
            // crc.
            val pp = frame.substring(14, frame.length - 4)
            // Read fresh for each frame, so an unlock sent before the server issued a key finds
            // null and changes nothing.
            val key = synchronized(GatewayStubServer.state) { GatewayStubServer.state.ninebotKeys[number] }
            // 56 and B2 get replies; 58 and 57 change closed only when pp matches the key's form
            // and never reply. With key 0x1234 unlock needs 1234 and lock 1134; with key 0x0050
            // lock needs FF50, since the subtraction wraps through the 0xFFFF mask.
            return when (aa) {
                "56" -> reply("01", "56", "%02X%02X".format(cpuId and 0xFF, cpuId shr 8))
                "B2" -> reply("01", "B2", if (closed) "01" else "00")
                "58" -> { if (key != null && pp == "%04X".format(key and 0xFFFF)) closed = false; null }
                "57" -> { if (key != null && pp == "%04X".format((key - 256) and 0xFFFF)) closed = true; null }
                else -> null
            }
        }

        /**
         * Builds a reply whose length byte counts pp's bytes, with ss and dd fixed as 20 and 3E.
         */
        private fun reply(cc: String, aa: String, pp: String): ByteArray {
            val body = "%02X".format(pp.length / 2) + "20" + "3E" + cc + aa + pp
            // The byte sum is taken as Int, so a long body cannot wrap a byte; the mask below
            // keeps the crc within 16 bits.
            val sum = body.chunked(2).sumOf { it.toInt(16) }
            // Example for B2 while closed: body 01 20 3E 01 B2 01 sums to 0x113, the crc is
            // 0xFEEC, and the frame ends in EC FE, low byte first.
            val crc = (0xFFFF - sum) and 0xFFFF
            val hex = "5AA5" + body + "%02X%02X".format(crc and 0xFF, crc shr 8)
            // Turns each hex pair back into a byte; pairs above 7F become negative Bytes with the
            // same bit pattern.
            return hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        }
    }

    /** The dialog's side: what the presenter shows. */
    private class RecordingView : RentControlView {
        /**
         * Lock states in arrival order; the test polls the whole list first, then its last entry.
         */
        val lockStates = mutableListOf<String>()
        override fun onNinebotLockClosed(value: String) { lockStates += value }
        /**
         * Every other view call does nothing, since the test checks only the lock states.
         */
        override fun setup(activityData: ActivityData, rentFinishingCondition: RentFinishingZoneCondition?) = Unit
        override fun showLockCode(lockCode: String) = Unit
        override fun showBicycleRentFinishHelp(activityData: ActivityData) = Unit
        override fun showWaitingConfirmationInstruction() = Unit
        override fun showWaitingElectroConfirmationInstruction() = Unit
        override fun updateRentConditionState(activityData: ActivityData, rentFinishingCondition: RentFinishingZoneCondition?) = Unit
        override fun finish() = Unit
        override fun prepareBluetooth() = Unit
        override fun showNinebotVideoInstruction() = Unit
        override fun hideNinebotVideoInstruction() = Unit
        override fun openEndingScreen(activatedRate: RentFinishAllowEntity) = Unit
        override fun showNetworkError() = Unit
        override fun showUnknownError() = Unit
        override fun showError(message: String?) = Unit
        override fun showAuthorizationError() = Unit
        override fun showNotFoundError() = Unit
        override fun showInternalServerError() = Unit
        override fun showBadGatewayError() = Unit
        override fun showLoading(needShow: Boolean) = Unit
        override fun closeDialog() = Unit
        override fun showBluetoothProgress(need: Boolean) = Unit
        override fun showLocationError() = Unit
    }
}
