/*
 * Runs the vehicle scanner screen. Two inputs feed QrCodePresenter with a vehicle number: the
 * camera preview, whose barcode processor reports to onReceiveBarcode, and a throttled button that
 * opens ManualInputBottomDialog. The presenter calls back through the QrCodeView methods to fill
 * and show the vehicle bottom sheet, to show errors and dialogs, or to close the screen. Camera
 * permission is requested in onCreate and checked again without a prompt in onResume, which then
 * starts the camera. onPause stops the preview and onDestroy releases the source.
 */
package ru.altavan.app.ui.main.qr

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.IOException
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.activity_open_qr_code.*
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.GlideApp
import ru.altavan.app.ImageUrlProvider
import ru.altavan.app.R
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.analytics.activation.ActivationAnalytics
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.interactor.BikeSharingLocationInteractor
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.repository.analytic.AnalyticService
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.repository.config.ConfigRepository
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.mappers.TariffRentMapper
import ru.altavan.app.toDp
import ru.altavan.app.ui.base.TransparentStatusBarActivity
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.main.map.MelviVanInterface
import ru.altavan.app.ui.main.map.MelviVanManager
import ru.altavan.app.ui.main.map.adapter.TariffRenderer
import ru.altavan.app.ui.main.map.adapter.TariffRentDecorator
import ru.altavan.app.ui.main.map.domain.MapInteractor
import ru.altavan.app.ui.main.map.domain.VehicleInteractor
import ru.altavan.app.ui.main.map.view.BottomInfoState
import ru.altavan.app.ui.main.qr.data.QrServerErrorState
import ru.altavan.app.ui.main.qr.data.QrState
import ru.altavan.app.ui.main.qr.data.QrSuccessState
import ru.altavan.app.ui.main.qr.data.QrVehicleData
import ru.altavan.app.ui.main.qr.domain.BarcodeResultListener
import ru.altavan.app.ui.main.qr.domain.BarcodeScannerProcessor
import ru.altavan.app.ui.main.qr.domain.CameraSource
import ru.altavan.app.ui.main.qr.domain.QrColorManagerProvider
import ru.altavan.app.ui.main.qr.views.CameraSourcePreview
import ru.altavan.app.ui.main.qr.views.GraphicOverlay
import ru.altavan.app.ui.main.wallet.dialog.AttentionDialog
import ru.altavan.app.utils.FlavorUtil
import ru.altavan.app.utils.MaskUtil
import ru.altavan.app.utils.TraceIdUtil
import ru.altavan.app.utils.ViewExt
import ru.altavan.app.utils.gone
import ru.altavan.app.utils.show
import ru.altavan.app.utils.hide
import ru.altavan.app.widget.RoundedBatteryIndicator

/**
 * Holds the same string as the private EXTRA_FROM_REPORT_SCREEN key that onCreate reads, so a
 * caller that sets it turns on report mode.
 */
const val EXTRA_FROM_REPORT_SCREEN_FLAG = "from report screen"
/**
 * Window in milliseconds passed to throttleFirst for manual-entry button clicks in onCreate.
 */
const val ENTER_MANUALLY_OPEN_TIMEOUT_MS = 500L

class QrCodeActivity : TransparentStatusBarActivity(), QrCodeView,
    ManualInputListener, BarcodeResultListener, KoinComponent {

    /**
     * Behavior of melviVanContainer. It is assigned in initBottomSheetSelectedBike and handed to
     * MelviVanManager, so both drive the same sheet.
     */
    private lateinit var bottomSheetSelectedVehicleBehavior: BottomSheetBehavior<View>
    private lateinit var melviVanManager: MelviVanManager
    private lateinit var touchOutSideView: View
    private var preview: CameraSourcePreview? = null
    private var graphicOverlay: GraphicOverlay? = null
    /**
     * Created on demand by createCameraSource and set back to null when starting the preview
     * fails. onDestroy releases it.
     */
    private var cameraSource: CameraSource? = null
    private var tariffAdapter: SingleRecyclerViewAdapter? = null
    /**
     * Booking row from the last showChosenVehicleInterface call. It is appended after the tariffs
     * when vehicle info arrives.
     */
    private var bookModel: RecyclerAdapterItem? = null
    private var isFromReport = false

    @InjectPresenter
    lateinit var presenter: QrCodePresenter

    // Dependencies
    private val service: GatewayService by inject()
    private val scooterOrderingInteractor: ScooterOrderingInteractor by inject()
    private val paymentRepository: PaymentRepository by inject()
    private val bikesRepository: BikesRepository by inject()
    private val configInteractor: ConfigInteractor by inject()
    private val mapInteractor: MapInteractor by inject()
    private val analyticService: AnalyticService by inject()
    private val activationAnalytics: ActivationAnalytics by inject()
    private val orderRepository: OrderingRepository by inject()
    private val configRepository: ConfigRepository by inject()
    private val vehicleInteractor: VehicleInteractor by inject()

    /**
     * Moxy calls this to build the presenter. Every dependency is constructed here, and the
     * activity's lifecycleScope is passed in as the presenter's coroutine scope.
     */
    @ProvidePresenter
    fun providePresenter(): QrCodePresenter {
        return QrCodePresenter(
            analyticService,
            bikesRepository,
            TariffRentMapper(this, mapInteractor, configInteractor, vehicleInteractor),
            QrRouterImpl(this),
            BikeSharingLocationInteractor(
                service
            ),
            SolteTiaInteractor(
                service,
                BikeSharingLocationInteractor(
                    service
                ),
                configInteractor
            ),
            paymentRepository,
            scooterOrderingInteractor,
            activationAnalytics,
            configRepository,
            orderRepository,
            this.lifecycleScope
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_qr_code)
        AmplitudeLogger.screenScannerLog("map")

        // The screen draws under a transparent status bar, so the app bar is pushed down by the
        // status bar's height and brought in front of its sibling views.
        appBarLayout.setPadding(0, statusBarHeight, 0, 0)
        appBarLayout.bringToFront()
        window.setBackgroundDrawable(null)

        isFromReport = intent.getBooleanExtra(EXTRA_FROM_REPORT_SCREEN, false)

        // -1.0 is the value used when the caller gives no coordinates.
        val latitude = intent.getDoubleExtra(EXTRA_LATITUDE, -1.0)
        val longitude = intent.getDoubleExtra(EXTRA_LONGITUDE, -1.0)
        presenter.setLocationData(latitude, longitude)

        // Cancelled is the default result; any path that should report something else must call
        // setResult later.
        setResult(RESULT_CANCELED, intent)

        preview = scannerView
        graphicOverlay = graphic_overlay

        if (isFromReport) buttonEnterManually.hide()

        with(ViewExt) {
            buttonEnterManually
                .clicks()
                .throttleFirst(ENTER_MANUALLY_OPEN_TIMEOUT_MS)
                .onEach {
                    // Each accepted click creates a new dialog, with this activity as its listener
                    // so that chooseTransport receives the typed number.
                    with(ManualInputBottomDialog()) {
                        listener = this@QrCodeActivity
                        show(supportFragmentManager, ManualInputBottomDialog::class.java.name)
                    }
                }
                .launchIn(lifecycleScope)
        }
        initBottomSheetSelectedBike()

        buttonFlash.setOnClickListener { toggleFlash() }
        buttonClose.setOnClickListener { onBackPressed() }

        screenCamera
            .findViewById<TextView>(R.id.permissionDescription)
            .text =
            getString(R.string.scanner_allow_access_android, getString(R.string.app_name))
        screenCamera
            .findViewById<TextView>(R.id.allowPermissionButton)
            .text =
            getString(R.string.scanner_go_to_settings)
        // The settings button hands off to the presenter with the package name. The permission
        // check runs last, after every view is set up.
        screenCamera
            .findViewById<TextView>(R.id.allowPermissionButton)
            .setOnClickListener { presenter.onCameraPermissionClick(packageName) }
        checkCameraPermission()
    }

    private fun toggleFocusAnimation(isActive: Boolean) {
        if (isActive) {
            scanFocusFrame.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.scan_size_pulsation
                )
            )
        } else {
            scanFocusFrame.clearAnimation()
        }
    }

    /**
     * Keeps an existing CameraSource but gives it a new BarcodeScannerProcessor on every call,
     * with this activity as the result listener. onResume reaches this both through
     * checkCameraPermission and directly.
     */
    private fun createCameraSource() {
        if (cameraSource == null) {
            cameraSource = CameraSource(this, graphicOverlay)
        }

        cameraSource?.setMachineLearningFrameProcessor(
            BarcodeScannerProcessor(
                this,
                this,
                lifecycleScope
            )
        )
    }

    private fun startCameraSource() {
        if (cameraSource != null) {
            try {
                // An IOException discards the source, so the next createCameraSource call builds a
                // new one.
                preview?.start(cameraSource!!, graphicOverlay)
            } catch (e: IOException) {
                cameraSource?.release()
                cameraSource = null
            }
        }
    }

    private fun toggleFlash() {
        // Any mode other than "off", including the case with no camera source, takes the else
        // branch and ends with the white icon.
        if (cameraSource?.flashMode == "off") {
            cameraSource?.flashMode = "torch"
            setFlashIcon(true)
        } else {
            cameraSource?.flashMode = "off"
            setFlashIcon(false)
        }
    }

    private fun setFlashIcon(isFlash: Boolean) {
        if (isFlash) {
            buttonFlash.backgroundTintList =
                ContextCompat.getColorStateList(
                    this,
                    R.color.lemon
                )
        } else {
            buttonFlash.backgroundTintList =
                ContextCompat.getColorStateList(
                    this,
                    R.color.white
                )
        }
    }

    /**
     * Without permission, the explanation screen shows, and the system prompt is raised only when
     * isNeedRequest is true. With permission, the screen hides and a source is prepared but not
     * started.
     */
    private fun checkCameraPermission(isNeedRequest: Boolean = true) {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            screenCamera.show()

            if (isNeedRequest) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    RC_HANDLE_CAMERA_PERM
                )
            }
        } else {
            screenCamera.gone()
            createCameraSource()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        // Only the camera request code is handled. A denial leaves screenCamera showing with its
        // settings button, and other codes do nothing at all.
        if (requestCode == RC_HANDLE_CAMERA_PERM) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                screenCamera.gone()
                createCameraSource()
                return
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Checks again without prompting, so coming back from settings with permission granted
        // hides the explanation screen.
        checkCameraPermission(false)
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            createCameraSource()
            startCameraSource()
        }
        toggleFocusAnimation(true)

        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        // The preview stops on every pause and onResume starts it again; the source itself is kept
        // until onDestroy.
        preview?.stop()
        toggleFocusAnimation(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result for request code 4 with RESULT_OK closes this screen, and super still runs
        // afterwards.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Showing the placeholder calls presenter.hideError right after the text is set.
     */
    override fun showErrorPlaceHolder(show: Boolean, error: String) {
        val errorText = error ?: getString(R.string.network_error)
        if (show) {
            error_place_holder.show()
            tv_error_holder.text = errorText
            presenter.hideError()
        } else {
            error_place_holder.gone()
        }
    }

    override fun resumeScan() {
        createCameraSource()
        startCameraSource()
    }

    override fun showChosenVehicleInterface(
        vehicleNumber: String,
        bookingModel: RecyclerAdapterItem
    ) {
        lifecycleScope.launch {
            // setState runs inside a coroutine launched on lifecycleScope.
            QrColorManagerProvider.instance.setState(QrSuccessState(vehicleNumber))
        }
        melviVanContainer.show()
        // A 180 dp peek in the collapsed state shows the head of the card.
        // hideSelectedVehiclePanel reverses this with a peek of 0.
        bottomSheetSelectedVehicleBehavior.peekHeight = 180.toDp()
        bottomSheetSelectedVehicleBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        melviVanContainer.findViewById<ConstraintLayout>(R.id.melviVan).show()
        melviVanButtonsContainer.show()
        melviVanButtonsContainer.alpha = 1f

        bookModel = bookingModel

        switchBottomInterface(BottomInfoState.ORDER, vehicleNumber)
    }

    override fun showVehicleSelectedInfo(vehicleData: QrVehicleData) {
        bottomSheetSelectedVehicleBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // The remote image loads only when FlavorUtil.isUrentApp() is true and imgUrl is set;
        // otherwise the card shows a bundled drawable.
        if (FlavorUtil.isUrentApp() && vehicleData.imgUrl != null) {
            GlideApp.with(this)
                .load(ImageUrlProvider.getImageUrl(vehicleData.imgUrl))
                .into(
                    melviVanContainer
                        .findViewById<AppCompatImageView>(R.id.transportImage)
                )
        } else {
            melviVanContainer
                .findViewById<AppCompatImageView>(R.id.transportImage)
                .setImageDrawable(getDrawable(R.drawable.jet_photo))
        }
        // The type is derived from the number itself. Types other than FreeFloat and Scooter leave
        // the number and estimate texts unchanged.
        val type = VehicleModel.Type.fromVehicleNumber(vehicleData.vehicleNumber)

        when (type) {
            VehicleModel.Type.FreeFloat -> {
                // INVISIBLE hides the battery but keeps its space in the card layout.
                setBatteryGroupVisibility(View.INVISIBLE)

                melviVanContainer
                    .findViewById<TextView>(R.id.transportNumber).text =
                    MaskUtil.getVehicleNumberMask(type, vehicleData.vehicleNumber)
                melviVanContainer
                    .findViewById<TextView>(R.id.estimateInfo).text =
                    getString(R.string.common_bike)
            }

            VehicleModel.Type.Scooter -> {
                setBatteryGroupVisibility(View.VISIBLE)

                melviVanContainer
                    .findViewById<TextView>(R.id.transportNumber).text =
                    MaskUtil.getVehicleNumberMask(type, vehicleData.vehicleNumber)

                // Missing charge data is shown as zero hours and zero km.
                melviVanContainer
                    .findViewById<TextView>(R.id.estimateInfo).text =
                    getEstimateInfo(
                        vehicleData.chargeData?.batteryForActiveInHours ?: 0.0,
                        vehicleData.chargeData?.remainKm ?: 0.0
                    )
            }

            else -> {}
        }

        // Missing charge data shows an empty battery.
        melviVanContainer
            .findViewById<RoundedBatteryIndicator>(R.id.vehicleCardBatteryIndicator)
            .setBatteryLevel(vehicleData.chargeData?.batteryPercent ?: 0)
        // The booking row is appended to vehicleData.rates itself, which must be an ArrayList at
        // runtime. The adapter then gets the tariffs followed by the booking item.
        bookModel?.let { (vehicleData.rates as ArrayList<RecyclerAdapterItem>).add(it) }
        tariffAdapter?.notifyData(vehicleData.rates)
    }

    /**
     * Must run before any code uses bottomSheetSelectedVehicleBehavior or melviVanManager;
     * onCreate calls it before the camera check.
     */
    private fun initBottomSheetSelectedBike() {
        touchOutSideView = qrTouchOutside
        tariffAdapter = SingleRecyclerViewAdapter()
        tariffList.adapter = tariffAdapter
        tariffList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tariffList.addItemDecoration(TariffRentDecorator())
        tariffAdapter?.registerRenderer(TariffRenderer())

        bottomSheetSelectedVehicleBehavior =
            BottomSheetBehavior.from(melviVanContainer)
        // MelviVanManager receives the presenter as a MelviVanInterface, so this cast requires
        // QrCodePresenter to implement that interface.
        melviVanManager =
            MelviVanManager(
                this,
                bottomSheetSelectedVehicleBehavior,
                presenter as MelviVanInterface
            )

        melviVanManager.initMelviVanContainer()

        // A tap on the overlay outside the card hides the sheet completely.
        touchOutSideView.setOnClickListener {
            bottomSheetSelectedVehicleBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun switchBottomInterface(
        state: BottomInfoState,
        transportNumber: String? = null,
        error: String? = null
    ) {
        // ORDER only logs which kind of details view opened. ORDERED and RIDE hide the panel, and
        // ERROR also shows the placeholder with the given text or the network error string.
        when (state) {
            BottomInfoState.ORDER -> {
                // A null transportNumber or an unmatched type logs nothing.
                when (transportNumber?.let { VehicleModel.Type.fromVehicleNumber(it) }) {
                    VehicleModel.Type.FreeFloat -> AmplitudeLogger.openVehicleDetailsLog("bike")
                    VehicleModel.Type.Scooter -> AmplitudeLogger.openVehicleDetailsLog("scooter")
                    else -> {}
                }
            }
            BottomInfoState.ORDERED -> {
                hideSelectedVehiclePanel()
            }
            BottomInfoState.ERROR -> {
                hideSelectedVehiclePanel()
                showErrorPlaceHolder(true, error ?: getString(R.string.network_error))
            }
            BottomInfoState.RIDE -> {
                hideSelectedVehiclePanel()
            }
            else -> {}
        }
    }

    private fun setBatteryGroupVisibility(visibility: Int) {
        melviVanContainer
            .findViewById<RoundedBatteryIndicator>(R.id.vehicleCardBatteryIndicator)
            .visibility = visibility
    }

    override fun hideSelectedVehiclePanel() {
        // A peek of 0 in the collapsed state hides the card without using STATE_HIDDEN.
        bottomSheetSelectedVehicleBehavior.setPeekHeight(0.toDp()); bottomSheetSelectedVehicleBehavior.state =
            BottomSheetBehavior.STATE_COLLAPSED
        melviVanButtonsContainer.gone()
    }

    override fun showBindCardScreen(source: String) {
        presenter.onCardBindingClick(source)
    }

    override fun showDebtDialog() {
        // The trace id is appended to the message, and the positive button passes on to
        // presenter.onBalanceClick.
        AlertDialog.Builder(this)
            .setTitle(R.string.pay_debt_off_dialog_title)
            .setMessage(TraceIdUtil.appendTraceId(getString(R.string.pay_debt_off_dialog_message)))
            .setPositiveButton(R.string.acquire) { dialog, id -> presenter.onBalanceClick() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()

    }

    override fun showDepositNotEnoughDialog() {
        AttentionDialog().show(supportFragmentManager, "AttentionDialog")
    }

    override fun showErrorVehicleInterface(error: String?) {
        lifecycleScope.launch {
            // A null error becomes empty text for the colour state.
            QrColorManagerProvider.instance.setState(QrServerErrorState(error ?: ""))
        }
        switchBottomInterface(BottomInfoState.ERROR, error = error)
    }

    override fun showError(message: String) {
        showErrorPlaceHolder(true, message)
    }

    /**
     * Hours are converted to whole minutes by truncation. For example, 1.75 h gives 105 min, shown
     * as 1 h 45 min, while 0.5 h gives 30 min and the minutes-only string. Distance is rounded, so
     * 12.6 km shows as 13.
     */
    private fun getEstimateInfo(hours: Double, distance: Double): String {
        val totalMins = (hours * 60).toInt()
        val charge_hours = (totalMins / 60)
        val charge_mins = totalMins % 60

        return if (charge_hours >= 1) {
            getString(
                R.string.transport_info_charge_hours_km_hour_android,
                charge_hours.toString(),
                charge_mins.toString(),
                distance.roundToInt().toString()
            )
        } else {
            getString(
                R.string.transport_info_charge_hours_km_minutes_android,
                charge_mins.toString(),
                distance.roundToInt().toString()
            )
        }
    }

    override fun closeQrScreen() {
        finish()
    }

    override fun chooseTransport(transportNumber: String) {
        presenter.onReceiveNumber(transportNumber)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter teardown runs before the camera source is released.
        presenter.onDestroy()
        cameraSource?.release()
    }

    override fun onReceiveBarcode(state: QrState) {
        // Every decoded scan state goes straight to the presenter.
        presenter.onVehicleScan(state)
    }

    override fun setScanButtonsVisibility(isVisible: Boolean) {
        if (isVisible) {
            buttonFlash.show()
            buttonClose.show()
            buttonEnterManually.show()
        } else {
            buttonFlash.gone()
            buttonClose.gone()
            buttonEnterManually.gone()
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the answer to the camera prompt.
         */
        private const val RC_HANDLE_CAMERA_PERM = 3332
        private const val EXTRA_FROM_REPORT_SCREEN = "from report screen"
        private const val EXTRA_LATITUDE = "extra_latitude"
        private const val EXTRA_LONGITUDE = "extra_longitude"
    }
}
