/*
 * Drives the screen where a vehicle number is scanned or typed. A number goes from onReceiveNumber
 * to loadVehicleByNumber, which fetches a free scooter and passes it to loadSelectedVehicle; that
 * shows an error or the chosen-vehicle panel and then loads tariffs in loadVehicleSelectedInfo.
 * The resulting QrVehicleData is kept in mapData, which the click handlers on booking and tariff
 * items read at click time to book, cancel, open the daily pass screen or start a rent. Booking
 * first passes handleUserPaymentStatus, and the remembered number and QR flag let onResume repeat
 * the last lookup.
 */
package ru.altavan.app.ui.main.qr

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.launch

import moxy.InjectViewState

import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.analytics.activation.ActivationAnalytics
import ru.altavan.app.data.api.exception.ServerException
import ru.altavan.app.data.api.model.ActivityResponse
import ru.altavan.app.data.api.model.ActivityStatus
import ru.altavan.app.data.api.model.ChargeResponse
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.RatesResponse
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.api.model.daily_pass.SolteTiaMyResponse
import ru.altavan.app.data.interactor.BikeSharingLocationInteractor
import ru.altavan.app.data.interactor.SolteTiaInteractor
import ru.altavan.app.data.interactor.ScooterOrderingInteractor
import ru.altavan.app.data.repository.analytic.AnalyticService
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.repository.config.ConfigRepository
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.mappers.TariffRentMapper
import ru.altavan.app.serverExceptionCause
import ru.altavan.app.ui.base.BasePresenter
import ru.altavan.app.ui.base.list.RecyclerAdapterItem
import ru.altavan.app.ui.main.map.MelviVanInterface
import ru.altavan.app.ui.main.map.adapter.TariffModel
import ru.altavan.app.ui.main.qr.data.QrDomainErrorState
import ru.altavan.app.ui.main.qr.data.QrInProgressState
import ru.altavan.app.ui.main.qr.data.QrState
import ru.altavan.app.ui.main.qr.data.QrUnknownErrorState
import ru.altavan.app.ui.main.qr.data.QrVehicleData
import ru.altavan.app.ui.main.ride.activation.domain.ScreenState

@InjectViewState
class QrCodePresenter(
    analyticService: AnalyticService,
    bikesRepository: BikesRepository,
    tariffMapper: TariffRentMapper,
    router: QrRouter,
    bikeSharingLocationInteractor: BikeSharingLocationInteractor,
    solteTiaInteractor: SolteTiaInteractor,
    paymentRepository: PaymentRepository,
    scooterOrderingInteractor: ScooterOrderingInteractor,
    activationAnalytics: ActivationAnalytics,
    configRepository: ConfigRepository,
    orderRepository: OrderingRepository,
    coroutineScope: LifecycleCoroutineScope
) : BasePresenter<QrCodeView>(analyticService, coroutineScope), MelviVanInterface {
    /**
     * These fields are assigned from the constructor arguments in the init block at the end of the
     * class.
     */
    val router: QrRouter
    private val bikesRepository: BikesRepository
    private val tariffMapper: TariffRentMapper
    val bikeSharingLocationInteractor: BikeSharingLocationInteractor
    private val solteTiaInteractor: SolteTiaInteractor
    private val paymentRepository: PaymentRepository
    private val scooterOrderingInteractor: ScooterOrderingInteractor
    private val activationAnalytics: ActivationAnalytics

    private val configRepository: ConfigRepository
    val orderRepository: OrderingRepository

    /**
     * Set only by showVehicleSelectedInfo and cleared when tariff loading fails; handlers read it
     * when clicked, so they act on the vehicle shown last and do nothing useful while it is null.
     */
    private var mapData: QrVehicleData? = null

    private var selectedVehicleNumber: String? = null
    private var selectedVehicleIsFromQr = false

    /**
     * Sent with booking requests; init sets both to -1.0, so a booking made before setLocationData
     * is called sends -1.0, -1.0.
     */
    var lastLatitude: Double
    var lastLongitude: Double

    /**
     * The status captured here fixes what a click does: BOOKING cancels the booking of mapData's
     * vehicle, any other status books it, and a daily-pass promoting item opens the pass screen
     * for its own city instead.
     */
    private fun getMapBookingModel(status: ActivityStatus): RecyclerAdapterItem {
        return (tariffMapper.getMapBookingItem(status == ActivityStatus.BOOKING) as TariffModel).apply {
            onClick = { model: TariffModel ->
                if (model.tariffType == TariffModel.TariffType.DAILY_PASS_PROMOTING) {
                    val vehicleSolteTiaView = model.vehicleSolteTiaView
                    router.showSolteTiaScreen(vehicleSolteTiaView?.cityId)
                } else {
                    val data = mapData
                    // Before any vehicle info has loaded, mapData is null and the click is
                    // ignored.
                    data?.apply {
                        if (status == ActivityStatus.BOOKING) {
                            onCancelBookClick(vehicleNumber)
                        } else {
                            onBookClick(vehicleNumber)
                        }
                    }
                }
            }
        }
    }

    /**
     * Each mapped item gets a handler: a daily-pass promoting item looks up the city from the
     * vehicle's coordinates and opens the pass screen, and any other item opens the rent start
     * screen for mapData's vehicle with the item's rate.
     */
    private fun getMapRatesTariffs(
        rates: List<RatesResponse>,
        vehicleSolteTia: VehicleResponse.VehicleSolteTia?,
        customerSolteTia: VehicleResponse.CustomerSolteTia?,
        userSolteTia: SolteTiaMyResponse.SolteTia?,
        vehicleLocation: MapCoordinates
    ): List<RecyclerAdapterItem> = tariffMapper.getMapRatesTariffs(
        rates,
        vehicleSolteTia,
        customerSolteTia,
        userSolteTia
    ).onEach { tariff ->
        (tariff as TariffModel).onClick = { tariffModel: TariffModel ->
            if (tariffModel.tariffType == TariffModel.TariffType.DAILY_PASS_PROMOTING) {
                // The city lookup runs in a coroutine, so the pass screen opens only after it
                // returns.
                launch {
                    try {
                        bikeSharingLocationInteractor.getCityByCoordinates(
                            vehicleLocation.latitude,
                            vehicleLocation.longitude
                        ).apply {
                            router.showSolteTiaScreen(this.id)
                        }
                    } catch (e: Exception) {
                        // the daily pass screen is simply not opened when the city lookup fails
                    }
                }
            } else {
                // The state falls back to an empty number and a false QR flag when mapData is
                // null, but navigation below happens only when both the number and the rate id
                // exist.
                val screenState = ScreenState(
                    tariffModel.rateId,
                    mapData?.vehicleNumber ?: "",
                    null,
                    null,
                    mapData?.isQrCode ?: false,
                    ScreenState.State.START
                )
                val vehicleNumber = mapData?.vehicleNumber
                val rateId = tariffModel.rateId
                if (vehicleNumber != null && rateId != null) {
                    router.showRentStartScreen(vehicleNumber, rateId, screenState)
                }
            }
        }
    }


    /**
     * When a number is already remembered, this call replaces it. onResume
     * reloads only while a number is remembered.
     */
    fun onReceiveNumber(vehicleNumber: String, isQrCode: Boolean = false) {
        selectedVehicleNumber = vehicleNumber
        // This is updated on every call, together with the remembered number.
        selectedVehicleIsFromQr = isQrCode
        // A new number triggers a fresh server lookup even if the same vehicle was shown before.
        loadVehicleByNumber(vehicleNumber, isQrCode)
    }

    fun onCameraPermissionClick(packageName: String) {
        router.showSettingsScreen(packageName)
    }

    fun onCardBindingClick(source: String) {
        router.showCardBindingScreen(source)
    }

    fun onBalanceClick() {
        router.showBalanceActivity()
    }

    private fun loadVehicleByNumber(vehicleNumber: String, isQrCode: Boolean = false) {
        // The source tag, scanner for QR and manual otherwise, is used only for activation
        // analytics.
        val paymentSource = if (isQrCode) "scanner" else "manual"
        launch {
            try {
                loadSelectedVehicle(
                    scooterOrderingInteractor.getFreeScooter(
                        vehicleNumber
                    ), isQrCode, paymentSource
                )
            } catch (t: Throwable) {
                // Failures from getFreeScooter and from loadSelectedVehicle both land here, so the
                // message is shown in the vehicle error interface rather than through handleError.
                onErrorLoadingVehicle(t, vehicleNumber, paymentSource)
            }
        }
    }

    private fun onCancelBookClick(vehicleIdentifier: String) {
        // Blank identifiers are ignored; after a successful cancel both the panel and the QR
        // screen close.
        if (!vehicleIdentifier.isBlank()) {
            launch {
                try {
                    orderRepository.cancelBook(vehicleIdentifier)
                    viewState.hideSelectedVehiclePanel()
                    viewState.closeQrScreen()
                } catch (t: Throwable) {
                    handleError(t)
                }
            }
        }
    }

    private fun onBookClick(vehicleIdentifier: String) {
        handleUserPaymentStatus {
            // This action launches its own coroutine, so the loading indicator is hidden by
            // handleUserPaymentStatus before the booking request finishes, and booking errors are
            // handled here.
            launch {
                try {
                    onBookSuccess(
                        orderRepository.bookBike(
                            vehicleIdentifier, lastLatitude, lastLongitude
                        ).activity
                    )
                } catch (t: Throwable) {
                    handleError(t)
                }
            }
        }
    }

    /**
     * Opens the booking screen with the identifier, allowed booking minutes and booking time from
     * the server's activity.
     */
    fun onBookSuccess(activity: ActivityResponse) {
        router.showBookingScreen(
            ScreenState(
                transportIdentifier = activity.vehicleIdentifier,
                allowableBookingTimeMinutes = activity.allowableBookingTimeMinutes,
                bookingsTime = activity.bookingsTime,
                state = ScreenState.State.BOOKING
            )
        )
    }

    /**
     * Shows loading, checks solvency and runs the action unless the user has no card (NoCard or
     * NoCardNoDeposit), in which case card binding opens with source ride; loading is hidden on
     * success, on redirect and on error.
     */
    private fun handleUserPaymentStatus(successAction: () -> Unit) {
        launch {
            viewState.showLoading()
            try {
                val solvencyStatus = paymentRepository.determineSolvencyStatusSuspend()
                paymentRepository.getProfileBonuses()
                when (solvencyStatus) {
                    PaymentRepository.SolvencyStatus.NoCard,
                    PaymentRepository.SolvencyStatus.NoCardNoDeposit -> {
                        viewState.showBindCardScreen("ride")
                    }
                    else -> {
                        successAction.invoke()
                    }
                }
            } catch (t: Throwable) {
                handleError(t)
            } finally {
                viewState.hideLoading()
            }
        }
    }

    private fun loadSelectedVehicle(
        selectedVehicle: VehicleResponse,
        isQrCode: Boolean,
        paymentSource: String
    ) {
        // Three outcomes: error entries in the response show the first message and return before
        // analytics; a vehicle in WAITING, ORDERING or ORDERED is shown as busy; any other vehicle
        // gets the panel and a tariff load.
        when {
            selectedVehicle.errors?.isNotEmpty() == true -> {
                // Only the first message of the first error entry is shown; if that entry has no
                // messages, null is passed to the view.
                val errorMessages = selectedVehicle.errors?.firstOrNull()?.value
                viewState.showErrorVehicleInterface(errorMessages?.firstOrNull())
                return
            }
            selectedVehicle.status in listOf(
                ActivityStatus.WAITING, ActivityStatus.ORDERING, ActivityStatus.ORDERED
            ) -> {
                viewState.showErrorVehicleInterface(
                    App.context.getString(R.string.redirect_to_nearest_scooter_is_busy)
                )
            }
            else -> {
                // The current activity status for this vehicle decides whether the booking item
                // books or cancels; with no activity NA is used, which means booking.
                val melviVanModel =
                    getMapBookingModel(
                        bikesRepository.getActivity(selectedVehicle.identifier)?.status
                            ?: ActivityStatus.NA
                    )
                viewState.showChosenVehicleInterface(
                    selectedVehicle.identifier,
                    melviVanModel
                )
                loadVehicleSelectedInfo(selectedVehicle, isQrCode)
            }
        }
        // Reached for the busy and available cases only, since the error branch returns early.
        activationAnalytics.logActivationView(paymentSource, selectedVehicle, selectedVehicle.identifier, null)
    }

    private fun onErrorLoadingVehicle(error: Throwable, vehicleNumber: String, paymentSource: String) {
        // Only a ServerException is logged to activation analytics, with its cause and the typed
        // number; every error's message is shown.
        if (error is ServerException) {
            viewState.showErrorVehicleInterface(error.message)
            activationAnalytics.logActivationView(paymentSource, null, vehicleNumber, error.serverExceptionCause())
        } else {
            viewState.showErrorVehicleInterface(error.message)
        }
    }

    private fun loadVehicleSelectedInfo(vehicleResponse: VehicleResponse, isQrCode: Boolean) {
        // Runs in its own coroutine after the chosen-vehicle panel is already shown, fetching the
        // user's own pass before the tariff items are built.
        launch {
            try {
                showVehicleSelectedInfo(
                    vehicleResponse.identifier,
                    getMapRatesTariffs(
                        vehicleResponse.rate.entries,
                        vehicleResponse.vehicleSolteTia,
                        vehicleResponse.customerSolteTia,
                        solteTiaInteractor.getMySolteTia(),
                        vehicleResponse.location
                    ),
                    vehicleResponse.charge,
                    vehicleResponse.imgUrl,
                    isQrCode
                )
            } catch (t: Exception) {
                // the vehicle info panel is simply not shown on failure
                mapData = null
                // Clearing mapData first means booking and rent clicks on the old items no longer
                // act on a vehicle.
                handleError(t)
            }
        }
    }

    private fun showVehicleSelectedInfo(
        vehicleNumber: String,
        rates: List<RecyclerAdapterItem>,
        charge: ChargeResponse,
        imgUrl: String?,
        isQrCode: Boolean
    ) {
        // Battery thresholds and the charge display flag are read from configuration on every
        // load, so a reload picks up changed values.
        mapData = QrVehicleData(
            vehicleNumber = vehicleNumber,
            rates = rates,
            chargeData = charge,
            maxBatteryPercentage = configRepository.getMaxBatteryPercentage(),
            greenPercentage = configRepository.getGreenCharge(),
            yellowPercentage = configRepository.getYellowCharge(),
            fbCharge = configRepository.isShowFbCharge(),
            imgUrl = imgUrl,
            isQrCode = isQrCode
        )
        // mapData was just assigned, so the elvis return only unwraps the nullable var.
        viewState.showVehicleSelectedInfo(mapData ?: return)
    }

    fun setLocationData(latitude: Double, longitude: Double) {
        this.lastLatitude = latitude
        this.lastLongitude = longitude
    }

    override fun onMelviVanFullExpanded() {}
    override fun onHideActiveRideView() {}
    override fun onShowActiveRideView() {}
    override fun onSelectedTransportHide() {
        // Closing the vehicle panel returns the screen to scanning.
        viewState.hideSelectedVehiclePanel()
        viewState.resumeScan()
    }

    override fun onSetToShort() {
        // Scan buttons are visible while the panel is collapsed and hidden once it starts to
        // expand.
        viewState.setScanButtonsVisibility(true)
    }

    override fun onStartToExpand() {
        viewState.setScanButtonsVisibility(false)
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    fun onResume() {
        // Repeats the last lookup with its original QR flag so status and tariffs refresh on
        // return; before any number is received nothing happens.
        selectedVehicleNumber.apply {
            if (this != null) {
                loadVehicleByNumber(this, selectedVehicleIsFromQr)
            }
        }
    }

    fun showError(errorType: String, content: String, error: String) {
        // The error type and raw scanned content go to Amplitude, while the user sees only the
        // localized message.
        AmplitudeLogger.wrongQRLog(errorType, content)
        viewState.showErrorPlaceHolder(true, error)
    }

    fun onVehicleScan(state: QrState) {
        // A valid scan is handled as a QR-sourced number; states not listed here are ignored.
        when (state) {
            is QrInProgressState -> onReceiveNumber(state.vehicleNumber, true)
            is QrDomainErrorState -> {
                showError(
                    "wrong domain",
                    state.content,
                    App.context.getString(R.string.scanner_error_wrong_domain)
                )
            }
            is QrUnknownErrorState -> {
                showError(
                    "unknown code",
                    state.content,
                    App.context.getString(R.string.scanner_error_unknown_code)
                )
            }
            else -> Unit
        }
    }

    init {
        this.bikesRepository = bikesRepository
        this.tariffMapper = tariffMapper
        this.router = router
        this.bikeSharingLocationInteractor = bikeSharingLocationInteractor
        this.solteTiaInteractor = solteTiaInteractor
        this.paymentRepository = paymentRepository
        this.scooterOrderingInteractor = scooterOrderingInteractor
        this.activationAnalytics = activationAnalytics
        this.configRepository = configRepository
        this.orderRepository = orderRepository
        // -1.0 is the value used until setLocationData provides a real position.
        lastLatitude = -1.0
        lastLongitude = -1.0
    }
}
