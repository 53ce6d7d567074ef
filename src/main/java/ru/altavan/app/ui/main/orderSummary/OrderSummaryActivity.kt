/*
 * Shows the summary of a finished ride: time, distance, calories, the vehicle number, the cost
 * breakdown, start and end times and addresses, receipts, and a Google map with the route and two
 * end-point markers. The activity is a passive Moxy view. onCreate sets up the receipt list, calls
 * presenter.init() and requests the map asynchronously, and the presenter then pushes data in
 * through the OrderSummaryView callbacks. The map callbacks use the lateinit map, which is
 * assigned only in onMapReady just before presenter.onMapReady() runs, so calling them earlier
 * throws. The toolbar home button, the close button and system back all go through
 * presenter.onBackPressed(), whose path to closing the screen is closeScreen().
 */
package ru.altavan.app.ui.main.orderSummary

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.devspark.robototextview.widget.RobotoTextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.altavan.app.App
import ru.altavan.app.R
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.Order
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.interactor.LocationInteractor
import ru.altavan.app.data.interactor.ReceiptInteractor
import ru.altavan.app.data.repository.analytic.AnalyticService
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.toDp
import ru.altavan.app.ui.base.BaseActivity
import ru.altavan.app.ui.base.list.SingleRecyclerViewAdapter
import ru.altavan.app.ui.webview.WebViewNavigator
import ru.altavan.app.utils.NumberFormatter
import ru.altavan.app.utils.visible
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Koin resolves the four injected dependencies lazily, and providePresenter is where they are
 * first read.
 */
class OrderSummaryActivity : BaseActivity(), OnMapReadyCallback, OrderSummaryView, KoinComponent {

    private val service: GatewayService by inject()
    private val locationInteractor: LocationInteractor by inject()
    private val orderingRepository: OrderingRepository by inject()
    private val analyticService: AnalyticService by inject()

    @InjectPresenter
    lateinit var presenter: OrderSummaryPresenter
    /**
     * Assigned only in onMapReady; any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var map: GoogleMap

    /**
     * Kept so that drawStartLocation can remove the previous marker before adding a new one,
     * leaving a single start marker on the map.
     */
    private var startLocationMarker: Marker? = null

    private var endLocationMarker: Marker? = null

    private var orderRoutePolyline: Polyline? = null

    @ProvidePresenter
    fun providePresenter(): OrderSummaryPresenter {
        // Moxy keeps the presenter when the activity is recreated (a rotation), so it takes the
        // process's scope and the application context rather than this activity's.
        return OrderSummaryPresenter(
            orderingRepository, locationInteractor, ReceiptInteractor(service), WebViewNavigator(applicationContext),
            analyticService, ProcessLifecycleOwner.get().lifecycleScope
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupRecycler()

        // setupRecycler must run first: showReceipts casts the recycler's adapter to
        // SingleRecyclerViewAdapter, and that cast fails if no adapter has been set yet.
        presenter.init()

        // The cast fails if the layout has no SupportMapFragment with this id, and getMapAsync
        // reports back through onMapReady below.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
        mapFragment.getMapAsync(this)

        findViewById<Button>(R.id.closeButton).setOnClickListener { presenter.onBackPressed() }
    }

    private fun setupRecycler() {
        // A tap on a receipt row goes through the renderer straight to presenter.onReceiptClick.
        val adapter = SingleRecyclerViewAdapter()
        adapter.registerRenderer(
            ReceiptAdapterRenderer(
                presenter::onReceiptClick,
            ),
        )
        findViewById<RecyclerView>(R.id.rideSummaryReceiptsRecycler).adapter = adapter
    }

    override fun showReceipts(receipts: List<OrderSummaryReceipt>) {
        val adapter = findViewById<RecyclerView>(R.id.rideSummaryReceiptsRecycler).adapter as SingleRecyclerViewAdapter
        adapter.notifyData(receipts)
        // The whole list is hidden when the presenter sends an empty list, so no empty area
        // remains.
        findViewById<RecyclerView>(R.id.rideSummaryReceiptsRecycler).visible(receipts.isNotEmpty())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            presenter.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showSummary(order: Order) {
        if (order == null) return

        // Ride summary info
        findViewById<TextView>(R.id.rideSummaryTextTime).text =
            DateUtils.formatElapsedTime(order.statistics.elapsedSeconds.toLong())
        // The distance is divided by 1000 before formatting; the pattern groups thousands and
        // shows at most two fraction digits.
        val mileage = order.statistics.distance / 1000
        findViewById<TextView>(R.id.rideSummaryTextMileage).text = NumberFormatter.format("###,###.##", mileage)
        val calories = order.statistics.kcal
        findViewById<TextView>(R.id.rideSummaryTextCalories).text = NumberFormatter.format("###,###", calories)

        // The type worked out from the identifier picks the mask and the icon; any other type
        // leaves the vehicle frame as the layout defines it.
        val vehicleType = VehicleModel.Type.fromVehicleNumber(order.vehicleIdentifier)

        when (vehicleType) {
            VehicleModel.Type.FreeFloat -> {
                // The mask takes two groups of four digits joined by a hyphen, so an identifier of
                // 12345678 is shown as 1234-5678.
                findViewById<View>(R.id.vehicleNumberFrame).findViewById<RobotoTextView>(R.id.textViewVehicleNumber)
                    .text = Mask("[0000]-[0000]")
                    .apply(CaretString(order.vehicleIdentifier, order.vehicleIdentifier.length), false)
                    .formattedText
                    .string
                findViewById<View>(R.id.vehicleNumberFrame).findViewById<ImageView>(R.id.imageViewVehicleFrameFirst)
                    .setImageResource(R.drawable.ic_bike_small)
            }
            VehicleModel.Type.Scooter -> {
                // Scooter identifiers use a single six-digit group and the scooter icon.
                findViewById<View>(R.id.vehicleNumberFrame).findViewById<RobotoTextView>(R.id.textViewVehicleNumber)
                    .text = Mask("[000000]")
                    .apply(CaretString(order.vehicleIdentifier, order.vehicleIdentifier.length), false)
                    .formattedText
                    .string
                findViewById<View>(R.id.vehicleNumberFrame).findViewById<ImageView>(R.id.imageViewVehicleFrameFirst)
                    .setImageResource(R.drawable.ic_scooter_small)
            }
            else -> {}
        }

        // Ride info
        findViewById<TextView>(R.id.totalCostTextView).text = order.summaryWithdrawn.getValueFormatted()
        findViewById<TextView>(R.id.toPayWithBonusesCostTextView).text = order.bonusWithdrawnMoney.getValueFormatted()
        findViewById<TextView>(R.id.toPayWithCardCostTextView).text = order.personalWithdrawnMoney.getValueFormatted()

        // The sign of bonusEnrolledMoney picks the label and colour: negative shows the fine label
        // in red, positive shows the bonus accrual in green, and exactly zero leaves the label and
        // amount text as they were.
        if (order.bonusEnrolledMoney.value < 0) {
            findViewById<TextView>(R.id.parkingBonusesLabel).text = getString(R.string.fine_label)
            findViewById<TextView>(R.id.parkingBonusesCostTextView).text = order.bonusEnrolledMoney.getValueFormatted()
            findViewById<TextView>(R.id.parkingBonusesCostTextView).setTextColor(ContextCompat.getColor(this, R.color.red))
        } else if (order.bonusEnrolledMoney.value > 0) {
            findViewById<TextView>(R.id.parkingBonusesLabel).text = getString(R.string.order_info_bonus_accrual)
            findViewById<TextView>(R.id.parkingBonusesCostTextView).text = order.bonusEnrolledMoney.getValueFormatted()
            findViewById<TextView>(R.id.parkingBonusesCostTextView).setTextColor(ContextCompat.getColor(this, R.color.green))
        }

        // Ride dates
        findViewById<TextView>(R.id.startTimeTextView).text =
            getString(R.string.at_time, App.timeFormat.format(order.startDateTimeUtc))
        findViewById<TextView>(R.id.endTimeTextView).text =
            getString(R.string.at_time, App.timeFormat.format(order.endDateTimeUtc))
        // EEEE is the full weekday name in the device locale, and the subtitle uses the end time,
        // so a ride that crosses midnight is shown under the day it ended.
        val dateFormat = SimpleDateFormat("EEEE dd.MM.yyyy", Locale.getDefault())
        findViewById<TextView>(R.id.toolbarSubtitleTextView).text =
            dateFormat.format(order.endDateTimeUtc)

        // Toggles between a collapsed state, with the ride info group shown, and an expanded
        // state, with the order details shown and the ride info hidden. The listener captures this
        // order, so each showSummary call replaces it with one bound to the newest order.
        findViewById<AppCompatImageView>(R.id.expandButton).setOnClickListener {
            if (findViewById<Group>(R.id.orderDetailsGroup).visibility == View.VISIBLE) {
                findViewById<AppCompatImageView>(R.id.expandButton).setImageResource(R.drawable.ic_arrow_down)
                findViewById<Group>(R.id.orderDetailsGroup).visibility = View.GONE
                findViewById<Group>(R.id.rideInfoGroup).visibility = View.VISIBLE
                findViewById<Group>(R.id.orderDetailsGroup).visibility = View.GONE
                findViewById<Group>(R.id.parkingBonusesGroup).visibility = View.GONE
            } else {
                findViewById<AppCompatImageView>(R.id.expandButton).setImageResource(R.drawable.ic_arrow_up)
                findViewById<Group>(R.id.orderDetailsGroup).visibility = View.VISIBLE
                findViewById<Group>(R.id.rideInfoGroup).visibility = View.GONE
                // The parking bonus row is shown on expand only when the enrolled amount is not
                // exactly 0.0, which matches the sign check above that fills it.
                findViewById<Group>(R.id.parkingBonusesGroup).visibility =
                    if (order.bonusEnrolledMoney.value == 0.0) View.GONE else View.VISIBLE
            }
        }
        // The comparison with true also treats a null withInsurance as false, so the PDF button
        // appears only when the flag is true and an insurance object is present.
        findViewById<AppCompatImageView>(R.id.insurance_pdf_button).visibility =
            if (order.withInsurance == true && order.insurance != null) View.VISIBLE else View.GONE
        findViewById<AppCompatImageView>(R.id.insurance_pdf_button).setOnClickListener {
            // The presenter receives the app cache directory together with the order id.
            presenter.getInsurancePdf(cacheDir, order.id)
        }
    }

    /**
     * Delegates to BaseActivity's placeholder handling.
     */
    override fun showErrorPlaceHolder(show: Boolean, message: String) = super<BaseActivity>.showErrorPlaceHolder(show, message)

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // The route view has no use for the my-location button, so it is turned off before the
        // presenter starts drawing.
        map.uiSettings.isMyLocationButtonEnabled = false

        // The presenter is told only after map is assigned, so the map calls it triggers find the
        // map set.
        presenter.onMapReady()
    }

    override fun showOrderRoute(track: List<MapCoordinates>) {
        if (track == null) return

        // Track points are joined in list order; the 4 dp width is converted to pixels by toDp.
        orderRoutePolyline = map.addPolyline(
            PolylineOptions()
                .addAll(track.map { LatLng(it.latitude, it.longitude) })
                .color(ContextCompat.getColor(this, R.color.track_path_color))
                .width(4.toDp().toFloat())
        )
    }

    override fun openPdf(pdf: File) {
        val path = if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", pdf)
        } else {
            Uri.fromFile(pdf)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(path, "application/pdf")
        // The read grant lets the viewer open the content URI, and NO_HISTORY keeps the viewer out
        // of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

        val intentChooser = Intent.createChooser(intent, getString(R.string.insurance_open_pdf))
        val context: Context = this
        // The inner intent is resolved rather than the chooser, so a toast appears when no
        // installed app can view PDFs.
        if (intent.resolveActivity(context.packageManager) != null) {
            startActivity(intentChooser)
        } else {
            Toast.makeText(context, getString(R.string.insurance_no_pdf_reader), Toast.LENGTH_SHORT).show()
        }
    }

    override fun focusArea(coordinates: List<MapCoordinates>) {
        // LatLngBounds.Builder.build() throws IllegalStateException if no point was included, so
        // this needs a non-empty list.
        val builder = LatLngBounds.Builder()
        for (ll in coordinates) builder.include(LatLng(ll.latitude, ll.longitude))

        val bounds = builder.build()

        // The bounds are fitted to the map view's measured size with padding of 12% of its width,
        // so a 1080-pixel-wide view gets 129 pixels of padding. If the fragment has no view yet,
        // the camera does not move.
        val mapView = supportFragmentManager.findFragmentById(R.id.mapView)!!.view
        mapView?.let {
            val width = mapView.measuredWidth
            val cameraUpdate =
                CameraUpdateFactory.newLatLngBounds(bounds, width, mapView.measuredHeight, (width * 0.12).toInt())
            map.animateCamera(cameraUpdate)
        }
    }

    override fun focusPoint(coordinates: MapCoordinates) {
        val builder = CameraPosition.Builder()
            .target(LatLng(coordinates.latitude, coordinates.longitude))

        // A fixed zoom of 15 is used, since a single point gives no extent to fit.
        builder.zoom(15F)

        map.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()))
    }

    override fun drawStartLocation(coordinates: MapCoordinates) {
        // Removing the old marker first means repeated calls leave only one start marker. The 0.5
        // anchor centres the icon on the point.
        startLocationMarker?.remove()
        startLocationMarker = map.addMarker(
            MarkerOptions()
                .position(LatLng(coordinates.latitude, coordinates.longitude))
                .title(getString(R.string.order_info_start))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.finish_marker))
                .anchor(0.5f, 0.5f)
        )
    }

    override fun drawEndLocation(coordinates: MapCoordinates) {
        // Same replace-then-add pattern as the start marker, so only one end marker is kept.
        endLocationMarker?.remove()
        endLocationMarker = map.addMarker(
            MarkerOptions()
                .position(LatLng(coordinates.latitude, coordinates.longitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker))
                .title(getString(R.string.order_info_finish))
                .anchor(0.5f, 0.5f)
        )
    }

    override fun showStartPlaceName(address: String) {
        findViewById<TextView>(R.id.startAddressTextView).text = address
    }

    override fun showFinishPlaceName(address: String) {
        findViewById<TextView>(R.id.endAddressTextView).text = address
    }

    /**
     * System back is routed through the presenter instead of finishing here, and the presenter
     * closes the screen through closeScreen.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun closeScreen() {
        finish()
    }
}
