/*
 * Binds the booking layout and window to the presenter: init stores the presenter, colours the
 * system bars, sets layout flags and wires the confirm, close and cancel buttons to presenter
 * calls. Later calls recolour the bars for the rent state, show the countdown text for the vehicle
 * type, and show errors in a dialog.
 */
package ru.altavan.app.ui.main.ride.booking

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import ru.altavan.app.R
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.utils.TraceIdUtil

internal class BookingView(
    private val viewRoot: View,
    private val window: Window
) : BookingContract.View {

    private lateinit var presenter: BookingContract.Presenter
    private val context: Context = window.context
    private val resources: Resources = context.resources

    /**
     * Сконфигурировать
     */
    override fun init(presenter: BookingContract.Presenter) {
        this.presenter = presenter

        // Purple is the first look; when a vehicle is selected, the presenter calls setStartRentUI
        // right after init, which replaces it with grey.
        window.statusBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)
        window.navigationBarColor = ResourcesCompat.getColor(resources, R.color.purple, null)

        // These flags let the layout reach under the status bar while keeping its insets stable;
        // they are set only from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        viewRoot.findViewById<AppCompatTextView>(R.id.buttonBookingOk).setOnClickListener {
            presenter.onBookingYes()
        }

        // Close only finishes the screen, with no cancel request and no OK result.
        viewRoot.findViewById<View>(R.id.buttonCloseBooking).setOnClickListener {
            presenter.finish()
        }

        viewRoot.findViewById<AppCompatTextView>(R.id.buttonCancelBooking).setOnClickListener {
            presenter.onCancelBooking()
        }
    }

    /**
     * Переконфигурировать экран статусбара
     */
    override fun setStartRentUI() {
        window.statusBarColor = ResourcesCompat.getColor(context.resources, R.color.grey80, null)
        window.navigationBarColor =
            ResourcesCompat.getColor(context.resources, R.color.grey80, null)
    }

    /**
     * Обновить счетчик количества доступного времени бронирования
     */
    override fun updateBookingTimer(type: VehicleModel.Type, seconds: Int) {
        // Seconds become minutes and seconds: 799 gives 13:19.
        val formatter = "%02d:%02d"
        val mins = seconds / 60
        val secs = seconds % 60
        val remainTimes = String.format(formatter, mins, secs)

        viewRoot.findViewById<AppCompatTextView>(R.id.bookingTitle).text =
            if (type == VehicleModel.Type.Scooter) {
                viewRoot.context.getString(
                    R.string.order_start_title_booking_scooter_android,
                    remainTimes
                )
            } else {
                viewRoot.context.getString(R.string.confirm_activation_book_title_bike, remainTimes)
            }
    }

    /**
     * Отобразить всплывающе окно ошибки
     */
    override fun showAlertError(message: String) {
        // The message goes through TraceIdUtil.appendTraceId before it is shown; the OK button has
        // no listener, so it only dismisses the dialog.
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.common_attention))
            .setMessage(TraceIdUtil.appendTraceId(message))
            .setPositiveButton(context.getString(R.string.common_ok), null)
            .show()
    }
}
